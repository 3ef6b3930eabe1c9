/*
 * Maps PricingStrategy objects to rows of the PricingStrategy SQLite table for DBFlow. Every
 * column is TEXT, so every field binds and loads as a string, float_amt included. The three
 * columns keep one order across ALL_COLUMN_PROPERTIES, the insert and update SQL and the bind
 * methods, and the placeholder positions depend on it. id is the only key and picks the row for
 * updates, deletes and existence checks.
 */
package com.elrevan.sytalor.app.ocp;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class PricingStrategy_Table extends ModelAdapter<PricingStrategy> {
  public static final Property<String> id = new Property<String>(PricingStrategy.class, "id");

  public static final Property<String> name = new Property<String>(PricingStrategy.class, "name");

  public static final Property<String> float_amt = new Property<String>(PricingStrategy.class, "float_amt");

  /**
   * Order matches the insert column list and the bind positions below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,name,float_amt};

  public PricingStrategy_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PricingStrategy> getModelClass() {
    return PricingStrategy.class;
  }

  @Override
  public final PricingStrategy newInstance() {
    return new PricingStrategy();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are quoted first, so id and `id` both match; an unknown name throws
    // IllegalArgumentException.
    String previous = QueryBuilder.quoteIfNeeded(name);
    switch(previous) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        // The class prefix is needed because the parameter name shadows the static field; a bare
        // name here would refer to the String argument, not the Property.
        return PricingStrategy_Table.name;
      }
      case "`float_amt`": {
        return float_amt;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, PricingStrategy model) {
    // All three values are strings, so a null field is stored as SQL NULL.
    contentValues.put("`id`", model.id);
    contentValues.put("`name`", model.name);
    contentValues.put("`float_amt`", model.float_amt);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PricingStrategy model,
      int start) {
    // With start 0, id binds to 1, name to 2 and float_amt to 3, the VALUES order of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.float_amt);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PricingStrategy model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.float_amt);
    // Placeholder 4 is the WHERE key and takes the model's current id, so the row updated is the
    // one matching that id.
    statement.bindStringOrNull(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PricingStrategy model) {
    // Deletes by id alone, the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PricingStrategy model) {
    // Each field falls back to the cursor's default when its column is missing from the result or
    // NULL.
    model.id = cursor.getStringOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.float_amt = cursor.getStringOrDefault("float_amt");
  }

  @Override
  public final boolean exists(PricingStrategy model, DatabaseWrapper wrapper) {
    // Reports whether a row with the model's id is found, through the key clause below.
    return SQLite.selectCountOf()
    .from(PricingStrategy.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PricingStrategy model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PricingStrategy`(`id`,`name`,`float_amt`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // float_amt is declared TEXT, so the amount is kept as whatever string the model held; IF NOT
    // EXISTS leaves an existing table unchanged.
    return "CREATE TABLE IF NOT EXISTS `PricingStrategy`(`id` TEXT, `name` TEXT, `float_amt` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PricingStrategy` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`PricingStrategy`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PricingStrategy` SET `id`=?,`name`=?,`float_amt`=? WHERE `id`=?";
  }
}

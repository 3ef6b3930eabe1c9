/*
 * Maps PayWayTagData objects to rows of the PayWayTagData SQLite table for DBFlow, which calls
 * these overrides to insert, update, delete, load and look up a model. The four columns appear in
 * one fixed order in ALL_COLUMN_PROPERTIES, the insert and update SQL and the bind methods, and
 * the placeholder positions rely on that order. cardId is the only key and selects the row for
 * updates, deletes and existence checks, and isNews is stored as 1 or 0.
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

public final class PayWayTagData_Table extends ModelAdapter<PayWayTagData> {
  public static final Property<String> cardId = new Property<String>(PayWayTagData.class, "cardId");

  public static final Property<String> channel = new Property<String>(PayWayTagData.class, "channel");

  public static final Property<String> purpose = new Property<String>(PayWayTagData.class, "purpose");

  public static final Property<Boolean> isNews = new Property<Boolean>(PayWayTagData.class, "isNews");

  /**
   * Order matches the insert column list and the bind positions below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {cardId,channel,purpose,isNews};

  public PayWayTagData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PayWayTagData> getModelClass() {
    return PayWayTagData.class;
  }

  @Override
  public final PayWayTagData newInstance() {
    return new PayWayTagData();
  }

  @Override
  public final Property getProperty(String name) {
    // Backticks are added when absent, so both isNews and `isNews` match the isNews case; any
    // other name throws IllegalArgumentException.
    String previous = QueryBuilder.quoteIfNeeded(name);
    switch(previous) {
      case "`cardId`": {
        return cardId;
      }
      case "`channel`": {
        return channel;
      }
      case "`purpose`": {
        return purpose;
      }
      case "`isNews`": {
        return isNews;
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
  public final void bindToInsertValues(ContentValues contentValues, PayWayTagData model) {
    contentValues.put("`cardId`", model.cardId);
    contentValues.put("`channel`", model.channel);
    contentValues.put("`purpose`", model.purpose);
    // Stored as 1 or 0 because the isNews column is INTEGER.
    contentValues.put("`isNews`", model.isNews ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PayWayTagData model,
      int start) {
    // With start 0, cardId goes to placeholder 1 and isNews to 4, the VALUES order of
    // getCompiledStatementQuery; a nonzero start shifts all four. Null strings bind as SQL NULL.
    statement.bindStringOrNull(1 + start, model.cardId);
    statement.bindStringOrNull(2 + start, model.channel);
    statement.bindStringOrNull(3 + start, model.purpose);
    statement.bindLong(4 + start, model.isNews ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PayWayTagData model) {
    statement.bindStringOrNull(1, model.cardId);
    statement.bindStringOrNull(2, model.channel);
    statement.bindStringOrNull(3, model.purpose);
    statement.bindLong(4, model.isNews ? 1 : 0);
    // Placeholder 5 is the WHERE key, filled with the model's current cardId, which the SET list
    // also writes back to the key column.
    statement.bindStringOrNull(5, model.cardId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PayWayTagData model) {
    // Fills the single cardId placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.cardId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PayWayTagData model) {
    // Strings fall back to the cursor's default when their column is absent from the result or
    // NULL.
    model.cardId = cursor.getStringOrDefault("cardId");
    model.channel = cursor.getStringOrDefault("channel");
    model.purpose = cursor.getStringOrDefault("purpose");
    // -1 means the query did not select isNews; that or a NULL value gives false.
    int index_isNews = cursor.getColumnIndex("isNews");
    if(index_isNews != -1 && !cursor.isNull(index_isNews)) {
      model.isNews = cursor.getBoolean(index_isNews);
    } else {
      model.isNews = false;
    }
  }

  @Override
  public final boolean exists(PayWayTagData model, DatabaseWrapper wrapper) {
    // Reports whether a row with the model's cardId is found, using the key clause from
    // getPrimaryConditionClause.
    return SQLite.selectCountOf()
    .from(PayWayTagData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PayWayTagData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(cardId.eq(model.cardId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PayWayTagData`(`cardId`,`channel`,`purpose`,`isNews`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched; cardId is the declared primary key.
    return "CREATE TABLE IF NOT EXISTS `PayWayTagData`(`cardId` TEXT, `channel` TEXT, `purpose` TEXT, `isNews` INTEGER, PRIMARY KEY(`cardId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PayWayTagData` WHERE `cardId`=?";
  }

  @Override
  public final String getTableName() {
    return "`PayWayTagData`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PayWayTagData` SET `cardId`=?,`channel`=?,`purpose`=?,`isNews`=? WHERE `cardId`=?";
  }
}

/*
 * Maps ScanAction objects to the `ScanAction` SQLite table for DBFlow, keyed by regist_serial with
 * a text action column. The two static Property objects serve column lookup, query clauses and the
 * column array. The bind methods fill the placeholders of the fixed INSERT, UPDATE and DELETE
 * strings in the same column order, and loadFromCursor reads rows back into a model. The existence
 * check and the update and delete statements all find a row through the regist_serial primary key.
 */
package com.elrevan.sytalor.app.scan;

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

public final class ScanAction_Table extends ModelAdapter<ScanAction> {

    public static final Property<String> regist_serial = new Property<String>(ScanAction.class, "regist_serial");

    public static final Property<String> action = new Property<String>(ScanAction.class, "action");

    /**
     * Column order here matches the INSERT string and the bind order below.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{regist_serial, action};
    @Override
    public final Class<ScanAction> getModelClass() {
        return ScanAction.class;
    }

    @Override
    public final ScanAction newInstance() {
        return new ScanAction();
    }

    @Override
    public final Property getProperty(String name) {
        // The name is wrapped in backticks when it is not already quoted, so both "action" and
        // "`action`" reach the same case.
        String array = QueryBuilder.quoteIfNeeded(name);
        // The hash picks a candidate case and equals confirms it. A hash match with a different
        // string falls through the cases to the default, which throws for any unknown column.
        switch (array.hashCode()) {
            case -1355735926:
                if (array.equals("`action`")) {
                    return action;
                }
            case 2043777411:
                if (array.equals("`regist_serial`")) {
                    return regist_serial;
                }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ScanAction model) {
        contentValues.put("`regist_serial`", model.regist_serial);
        contentValues.put("`action`", model.action);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ScanAction model, int start) {
        // Placeholders are 1-based and shifted by start, so with start 0 the serial binds to 1 and
        // action binds to 2, matching the INSERT column order.
        statement.bindStringOrNull(start + 1, model.regist_serial);
        statement.bindStringOrNull(start + 2, model.action);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ScanAction model) {
        statement.bindStringOrNull(1, model.regist_serial);
        statement.bindStringOrNull(2, model.action);
        // The third placeholder is the WHERE key, so the row is located by the model's current
        // serial.
        statement.bindStringOrNull(3, model.regist_serial);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ScanAction model) {
        // Fills the single key placeholder of the DELETE string.
        statement.bindStringOrNull(1, model.regist_serial);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ScanAction model) {
        model.regist_serial = cursor.getStringOrDefault("regist_serial");
        model.action = cursor.getStringOrDefault("action");
    }

    @Override
    public final boolean exists(ScanAction model, DatabaseWrapper wrapper) {
        // True when at least one row has the same regist_serial as the model.
        return SQLite.selectCountOf().from(ScanAction.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ScanAction model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(regist_serial.eq(model.regist_serial));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ScanAction`(`regist_serial`,`action`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this statement run again without failing once the table exists.
        return "CREATE TABLE IF NOT EXISTS `ScanAction`(`regist_serial` TEXT, `action` TEXT, PRIMARY KEY(`regist_serial`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ScanAction` WHERE `regist_serial`=?";
    }

    @Override
    public final String getTableName() {
        return "`ScanAction`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ScanAction` SET `regist_serial`=?,`action`=? WHERE `regist_serial`=?";
    }
    public ScanAction_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}

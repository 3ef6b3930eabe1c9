/*
 * Maps LockInfo objects to and from rows of the LockInfo SQLite table for the DBFlow library,
 * which calls these overrides when it inserts, updates, deletes, loads or looks up a model. The
 * static Property fields name each column for typed queries. ALL_COLUMN_PROPERTIES, the insert and
 * update SQL and the bind methods all list the nine columns in one fixed order, and the
 * placeholder positions depend on it. Boolean fields are written to INTEGER columns as 1 or 0 and
 * read back as false when absent or NULL. regist_serial is the only key, and the update, delete
 * and existence paths all select the row by it.
 */
package com.elrevan.sytalor.app.lock.create;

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

public final class LockInfo_Table extends ModelAdapter<LockInfo> {
  /**
   * Column references that query code can use to build typed conditions, such as
   * regist_serial.eq(value); each string is the column name used in the table SQL below.
   */
  public static final Property<String> regist_serial = new Property<String>(LockInfo.class, "regist_serial");

  public static final Property<String> gesturePassword = new Property<String>(LockInfo.class, "gesturePassword");

  public static final Property<Boolean> gestureStatus = new Property<Boolean>(LockInfo.class, "gestureStatus");

  public static final Property<Boolean> fingerStatus = new Property<Boolean>(LockInfo.class, "fingerStatus");

  public static final Property<Boolean> laterStatus = new Property<Boolean>(LockInfo.class, "laterStatus");

  public static final Property<Boolean> remindStatus = new Property<Boolean>(LockInfo.class, "remindStatus");

  /**
   * Read back with getIntOrDefault rather than through the index check the boolean columns use.
   */
  public static final Property<Integer> unionGestureEorTimes = new Property<Integer>(LockInfo.class, "unionGestureEorTimes");

  public static final Property<Boolean> lockStatus = new Property<Boolean>(LockInfo.class, "lockStatus");

  public static final Property<Boolean> hasBankCard = new Property<Boolean>(LockInfo.class, "hasBankCard");

  /**
   * Same order as the column list in getCompiledStatementQuery and the bind positions; reordering
   * one without the others misaligns the values.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {regist_serial,gesturePassword,gestureStatus,fingerStatus,laterStatus,remindStatus,unionGestureEorTimes,lockStatus,hasBankCard};

  public LockInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LockInfo> getModelClass() {
    return LockInfo.class;
  }

  @Override
  public final LockInfo newInstance() {
    return new LockInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass a name with or without backticks: both gestureStatus and
    // `gestureStatus` become `gestureStatus` and reach the same case.
    String previous = QueryBuilder.quoteIfNeeded(name);
    switch(previous) {
      case "`regist_serial`": {
        return regist_serial;
      }
      case "`gesturePassword`": {
        return gesturePassword;
      }
      case "`gestureStatus`": {
        return gestureStatus;
      }
      case "`fingerStatus`": {
        return fingerStatus;
      }
      case "`laterStatus`": {
        return laterStatus;
      }
      case "`remindStatus`": {
        return remindStatus;
      }
      case "`unionGestureEorTimes`": {
        return unionGestureEorTimes;
      }
      case "`lockStatus`": {
        return lockStatus;
      }
      case "`hasBankCard`": {
        return hasBankCard;
      }
      default: {
        // Any name not among these nine columns, including a column of another table, ends here
        // instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, LockInfo model) {
    // Keys carry the same backticks as the SQL text, and a null string is stored as SQL NULL.
    contentValues.put("`regist_serial`", model.regist_serial);
    contentValues.put("`gesturePassword`", model.gesturePassword);
    // SQLite has no boolean type, so each flag is stored as 1 or 0 in its INTEGER column.
    contentValues.put("`gestureStatus`", model.gestureStatus ? 1 : 0);
    contentValues.put("`fingerStatus`", model.fingerStatus ? 1 : 0);
    contentValues.put("`laterStatus`", model.laterStatus ? 1 : 0);
    contentValues.put("`remindStatus`", model.remindStatus ? 1 : 0);
    contentValues.put("`unionGestureEorTimes`", model.unionGestureEorTimes);
    contentValues.put("`lockStatus`", model.lockStatus ? 1 : 0);
    contentValues.put("`hasBankCard`", model.hasBankCard ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LockInfo model, int start) {
    // Placeholders are 1-based and shifted by start. With start 0, regist_serial binds to 1 and
    // hasBankCard to 9, matching the VALUES list of getCompiledStatementQuery; bindStringOrNull
    // binds SQL NULL for a null field.
    statement.bindStringOrNull(1 + start, model.regist_serial);
    statement.bindStringOrNull(2 + start, model.gesturePassword);
    statement.bindLong(3 + start, model.gestureStatus ? 1 : 0);
    statement.bindLong(4 + start, model.fingerStatus ? 1 : 0);
    statement.bindLong(5 + start, model.laterStatus ? 1 : 0);
    statement.bindLong(6 + start, model.remindStatus ? 1 : 0);
    statement.bindLong(7 + start, model.unionGestureEorTimes);
    statement.bindLong(8 + start, model.lockStatus ? 1 : 0);
    statement.bindLong(9 + start, model.hasBankCard ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LockInfo model) {
    // Positions 1 to 9 fill the SET list of getUpdateStatementQuery in column order.
    statement.bindStringOrNull(1, model.regist_serial);
    statement.bindStringOrNull(2, model.gesturePassword);
    statement.bindLong(3, model.gestureStatus ? 1 : 0);
    statement.bindLong(4, model.fingerStatus ? 1 : 0);
    statement.bindLong(5, model.laterStatus ? 1 : 0);
    statement.bindLong(6, model.remindStatus ? 1 : 0);
    statement.bindLong(7, model.unionGestureEorTimes);
    statement.bindLong(8, model.lockStatus ? 1 : 0);
    statement.bindLong(9, model.hasBankCard ? 1 : 0);
    // Position 10 is the WHERE key and takes the model's current regist_serial, so the row updated
    // is the one whose key equals the value now in the model, and the SET of the key writes that
    // same value back.
    statement.bindStringOrNull(10, model.regist_serial);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LockInfo model) {
    // The key is the only placeholder in getDeleteStatementQuery, so a row is removed by
    // regist_serial alone.
    statement.bindStringOrNull(1, model.regist_serial);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LockInfo model) {
    // Text and integer columns use the cursor's OrDefault readers, which fall back to a default
    // when the column is missing from the result or holds NULL.
    model.regist_serial = cursor.getStringOrDefault("regist_serial");
    model.gesturePassword = cursor.getStringOrDefault("gesturePassword");
    // getColumnIndex gives -1 when the query did not select this column. That case and a NULL
    // value both set the flag to false, so a partial projection resets unselected flags rather
    // than keeping the model's earlier values.
    int index_gestureStatus = cursor.getColumnIndex("gestureStatus");
    if(index_gestureStatus != -1 && !cursor.isNull(index_gestureStatus)) {
      model.gestureStatus = cursor.getBoolean(index_gestureStatus);
    } else {
      model.gestureStatus = false;
    }
    int index_fingerStatus = cursor.getColumnIndex("fingerStatus");
    if(index_fingerStatus != -1 && !cursor.isNull(index_fingerStatus)) {
      model.fingerStatus = cursor.getBoolean(index_fingerStatus);
    } else {
      model.fingerStatus = false;
    }
    int index_laterStatus = cursor.getColumnIndex("laterStatus");
    if(index_laterStatus != -1 && !cursor.isNull(index_laterStatus)) {
      model.laterStatus = cursor.getBoolean(index_laterStatus);
    } else {
      model.laterStatus = false;
    }
    int index_remindStatus = cursor.getColumnIndex("remindStatus");
    if(index_remindStatus != -1 && !cursor.isNull(index_remindStatus)) {
      model.remindStatus = cursor.getBoolean(index_remindStatus);
    } else {
      model.remindStatus = false;
    }
    model.unionGestureEorTimes = cursor.getIntOrDefault("unionGestureEorTimes");
    int index_lockStatus = cursor.getColumnIndex("lockStatus");
    if(index_lockStatus != -1 && !cursor.isNull(index_lockStatus)) {
      model.lockStatus = cursor.getBoolean(index_lockStatus);
    } else {
      model.lockStatus = false;
    }
    int index_hasBankCard = cursor.getColumnIndex("hasBankCard");
    if(index_hasBankCard != -1 && !cursor.isNull(index_hasBankCard)) {
      model.hasBankCard = cursor.getBoolean(index_hasBankCard);
    } else {
      model.hasBankCard = false;
    }
  }

  @Override
  public final boolean exists(LockInfo model, DatabaseWrapper wrapper) {
    // Counts rows whose key equals the model's regist_serial, using the same clause that updates
    // and deletes use, and reports whether such a row is found.
    return SQLite.selectCountOf()
    .from(LockInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LockInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The table has a single-column key, so the clause holds one equality on regist_serial.
    clause.and(regist_serial.eq(model.regist_serial));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LockInfo`(`regist_serial`,`gesturePassword`,`gestureStatus`,`fingerStatus`,`laterStatus`,`remindStatus`,`unionGestureEorTimes`,`lockStatus`,`hasBankCard`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on a database that already has the table; regist_serial is
    // the declared primary key, so two rows cannot share one non-null value.
    return "CREATE TABLE IF NOT EXISTS `LockInfo`(`regist_serial` TEXT, `gesturePassword` TEXT, `gestureStatus` INTEGER, `fingerStatus` INTEGER, `laterStatus` INTEGER, `remindStatus` INTEGER, `unionGestureEorTimes` INTEGER, `lockStatus` INTEGER, `hasBankCard` INTEGER, PRIMARY KEY(`regist_serial`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LockInfo` WHERE `regist_serial`=?";
  }

  @Override
  public final String getTableName() {
    // Returned already quoted, matching the backticked name in the SQL strings.
    return "`LockInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LockInfo` SET `regist_serial`=?,`gesturePassword`=?,`gestureStatus`=?,`fingerStatus`=?,`laterStatus`=?,`remindStatus`=?,`unionGestureEorTimes`=?,`lockStatus`=?,`hasBankCard`=? WHERE `regist_serial`=?";
  }
}

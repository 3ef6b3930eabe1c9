/*
 * Generic SQLite table mapped to a DBHObject subclass: subclasses name the table and the item
 * class, and columns follow the item's fields. Construction runs updateDatabase, which creates the
 * table when querying it fails, or otherwise adds columns the fields gained. insert, update and
 * delete convert items with DBHContentValuesCreator, reads turn rows back into items with
 * DBHDaoCreator, and each write notifies registered listeners unless a transaction is open.
 * doInTransaction groups writes so listeners hear once, at commit.
 */
package net.jalvaria.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import net.jalvaria.dbhelper.types.DBHObject;

public abstract class DBHTable<T extends DBHObject> {
    public static final String TAG = "DataDB";
    public static final String DEFAULT_PRIMARY_KEY_NAME = "_id";

    private Context context;
    /**
     * Helpers kept for the table's lifetime; the create-table generator is given the same type
     * converter that updateDatabase uses for added columns, so new and added columns get their SQL
     * types from one source.
     */
    private DBHDaoCreator dbItemCreator = new DBHDaoCreator();
    private DBHContentValuesCreator contentValuesCreator = new DBHContentValuesCreator();
    private BaseSqlTypeConverter sqlTypeConverter = new BaseSqlTypeConverter();
    private BaseColumnDefGenerator columnDefGenerator = new BaseColumnDefGenerator();
    private BaseCreateTableSqlGenerator createTableSqlGenerator = new BaseCreateTableSqlGenerator(sqlTypeConverter);
    /**
     * Sample item whose getFields() supplies the mapped fields; created on first use and kept once
     * creation succeeds.
     */
    private T itemInstance;

    /**
     * Holds the application context rather than the caller's. updateDatabase runs here and calls
     * getTableName and getItemClass, so overrides must not rely on subclass fields set in the
     * subclass constructor; schema failures are logged rather than thrown.
     */
    public DBHTable(Context context) {
        this.context = context.getApplicationContext();
        try {
            updateDatabase();
        } catch (Exception e) {
            Log.e(TAG, "update database throws exception", e);
        }
    }

    public abstract String getTableName();

    private void beginTransaction() {
        Log.d(TAG, "beginTransaction: " + this);
        getDB().beginTransaction();
    }

    /**
     * Order matters: success is marked before endTransaction commits, and listeners are called
     * afterwards because notifyListeners stays silent while inTransaction() is still true.
     */
    private void endTransactionSuccess() {
        Log.d(TAG, "endTransactionSuccess: " + this);
        getDB().setTransactionSuccessful();
        getDB().endTransaction();
        notifyListeners();
    }

    /**
     * Ending without setTransactionSuccessful rolls the work back; listeners are not told since
     * nothing was committed.
     */
    private void endTransactionError() {
        Log.d(TAG, "endTransactionError: " + this);
        getDB().endTransaction();
        Log.e(TAG, "endTransactionError");
    }

    /**
     * Runs r in one transaction and returns its result. Any Throwable, Errors included, rolls back
     * and is rethrown as FailedInTransactionException. Writes inside r skip their own
     * notifications, so inserting 100 items this way gives one onDataChanged at commit instead of
     * 100.
     */
    public <R> R doInTransaction(TransactionRunnable<R> r) throws FailedInTransactionException {
        beginTransaction();
        R ret;
        try {
            ret = r.run();
        } catch (Throwable t) {
            endTransactionError();
            throw new FailedInTransactionException(t);
        }
        endTransactionSuccess();
        return ret;
    }

    /**
     * Inserts row by row with no transaction of its own, so each row is committed and reported
     * separately; insertInTransaction batches the same work.
     */
    public void insert(Collection<T> list) {
        for (T item : list) {
            insert(item);
        }
    }

    public void insert(T[] list) {
        for (T item : list) {
            insert(item);
        }
    }

    public void insert(Enumeration<T> enumeration) {
        while (enumeration.hasMoreElements()) {
            T item = enumeration.nextElement();
            insert(item);
        }
    }

    /**
     * The result of the runnable is discarded, so a raw TransactionRunnable returning null is
     * enough; insert(list) runs inside the open transaction, which silences its per-row
     * notifications.
     */
    public void insertInTransaction(final Collection<T> list) throws FailedInTransactionException {
        TransactionRunnable tr = new TransactionRunnable() {
            @Override
            public Object run() throws Throwable {
                insert(list);
                return null;
            }
        };
        doInTransaction(tr);
    }

    public void insertInTransaction(final T[] list) throws FailedInTransactionException {
        TransactionRunnable tr = new TransactionRunnable() {
            @Override
            public Object run() throws Throwable {
                insert(list);
                return null;
            }
        };
        doInTransaction(tr);
    }

    public void insertInTransaction(final Enumeration<T> enumeration) throws FailedInTransactionException {
        TransactionRunnable tr = new TransactionRunnable() {
            @Override
            public Object run() throws Throwable {
                insert(enumeration);
                return null;
            }
        };
        doInTransaction(tr);
    }

    /**
     * The row ID that SQLiteDatabase.insert returns is written back into the item for later update
     * or delete; it is -1 when the insert failed.
     */
    public void insert(T item) {
        long _id = insert(getTableName(), null, createContentValues(item));
        item.set_id(_id);
    }

    /**
     * Matches the configured primary key column against the item's _id, bound as an argument, so
     * overriding getPrimaryKeyName changes which column is matched.
     */
    public void delete(T item) {
        int num = delete(getTableName(), getPrimaryKeyName() + "=?", new String[]{String.valueOf(item.get_id())});
        Log.i(TAG, "Delete count: " + num);
    }

    public void delete(Enumeration<T> enumeration) {
        while (enumeration.hasMoreElements()) {
            T item = enumeration.nextElement();
            delete(item);
        }
    }

    public void delete(List<T> list) {
        for (T item : list) {
            delete(item);
        }
    }

    public void delete(T[] list) {
        for (T item : list) {
            delete(item);
        }
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every row; the number removed is
     * logged.
     */
    public void clear() {
        int num = delete(getTableName(), null, null);
        Log.i(TAG, "CLear count: " + num);
    }

    public void update(T item) {
        int num = update(getTableName(), createContentValues(item), getPrimaryKeyName() + "=?", new String[]{String.valueOf(item.get_id())});
        Log.i(TAG, "Update count: " + num);
    }

    /**
     * Writes only the listed columns; names are compared after conversion, so a field named index
     * is chosen with "_index".
     */
    public void update(T item, String[] columnToUpdate) {
        ContentValues cv = createContentValues(item, columnToUpdate);
        update(getTableName(), cv, getPrimaryKeyName() + "=?", new String[]{String.valueOf(item.get_id())});
    }

    /**
     * Returns the first row whose primary key equals id, or null when none matches.
     */
    public T get(long id) {
        Cursor c = query(getTableName(), null, getPrimaryKeyName() + "=?", new String[]{String.valueOf(id)}, null, null, null);
        List<T> list = get(c);
        c.close();
        return list.size() > 0 ? list.get(0) : null;
    }

    public Cursor getCursor() {
        return query(getTableName(), null, null, null, null, null, null);
    }

    public List<T> get() {
        Cursor c = getCursor();
        List<T> list = get(c);
        c.close();
        return list;
    }

    /**
     * Starts at the first row and builds one item per row until past the end, then closes c, so
     * callers must not reuse it. An empty cursor yields an empty list.
     */
    public List<T> get(Cursor c) {
        c.moveToFirst();
        ArrayList<T> list = new ArrayList<T>();
        while (!c.isAfterLast()) {
            T item = createItem(c);
            list.add(item);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    /**
     * where is handed to rawQuery as a complete SQL statement, with args bound to its ?
     * placeholders.
     */
    public List<T> get(String where, String[] args) {
        Cursor c = getDB().rawQuery(where, args);
        return get(c);
    }

    /**
     * If the item class cannot be instantiated, an empty array is returned, which gives no columns
     * and empty ContentValues; the next call tries again.
     */
    private Field[] getDBItemFields() {
        if (itemInstance == null) {
            try {
                itemInstance = getItemClass().newInstance();
            } catch (Exception e) {
                return new Field[0];
            }
        }
        return itemInstance.getFields();
    }

    /**
     * Schema sync run on construction: a failing query is taken to mean the table is missing and
     * CREATE TABLE is run; otherwise columns that fields name but the table lacks are added with
     * ALTER TABLE. Columns are only ever added, never dropped or retyped.
     */
    private void updateDatabase() {
        ArrayList<String> dbColumns = new ArrayList<String>();
        class ItemColumn {
            String name;
            String type;

            ItemColumn(String name, String type) {
                this.name = name;
                this.type = type;
            }

            @Override
            public String toString() {
                return String.format("%s: %s", name, type);
            }
        }
        ArrayList<ItemColumn> columns = new ArrayList<ItemColumn>();
        ArrayList<ItemColumn> newColumns = new ArrayList<ItemColumn>();

        SQLiteDatabase db = getDB();
        Cursor c;
        try {
            // Any exception from this query, not only a missing table, sends control to the create
            // path.
            c = db.query(getTableName(), null, null, null, null, null, null);
        } catch (Exception e) {
            String createTableSql = createTableSqlGenerator.getCreateTableSql(getPrimaryKeyName(), getTableName(), getDBItemFields());
            Log.i(TAG, "DB not created, create one: " + createTableSql);
            getDB().execSQL(createTableSql);
            return;
        }
        for (String name : c.getColumnNames()) {
            dbColumns.add(name);
        }
        c.close();

        for (Field f : getDBItemFields()) {
            ItemColumn column = new ItemColumn(ColumnNameConverter.toColumnName(f), sqlTypeConverter.getDBType(f.getType()));
            columns.add(column);
        }
        // Matching is by name only, so a field whose type changed keeps its existing column and
        // SQL type.
        for (ItemColumn s : columns) {
            if (!dbColumns.contains(s.name)) {
                newColumns.add(s);
            }
        }
        if (newColumns.size() > 0) {
            Log.i(TAG, "New columns found: " + Arrays.toString(newColumns.toArray()));
            for (ItemColumn column : newColumns) {
                // SQLite's ALTER TABLE adds one column per statement; each failure is logged and
                // skipped so the remaining columns are still tried.
                String alterTableSql = String.format("ALTER TABLE %s ADD COLUMN %s;", getTableName(), columnDefGenerator.generate(column.name, column.type));
                Log.i(TAG, "Alter table: " + alterTableSql);
                try {
                    getDB().execSQL(alterTableSql);
                } catch (Exception e) {
                    Log.w("DataTable", e);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fetched through DBHelper on each call; the table keeps no database reference of its own.
     */
    protected SQLiteDatabase getDB() {
        return DBHelper.getInstance(getContext()).getWritableDatabase();
    }

    /**
     * Counts by running a full-table query and reading the cursor's row count.
     */
    public int getCount() {
        Cursor c = getCursor();
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Decodes the cursor's current row, so c must be positioned on a row and include the primary
     * key column.
     */
    public T createItem(Cursor c) {
        return (T) dbItemCreator.create(c, getItemClass(), getDBItemFields(), getPrimaryKeyName());
    }

    protected abstract Class<T> getItemClass();

    public ContentValues createContentValues(T item) {
        return createContentValues(item, null);
    }

    /**
     * With columnToUpdate, keeps only fields whose converted name is listed; the key field also
     * passes this filter but DBHContentValuesCreator drops it again, so the key is never written.
     * Null keeps every field.
     */
    public ContentValues createContentValues(T item, String[] columnToUpdate) {
        Field[] fields = getDBItemFields();
        if (columnToUpdate != null) {
            ArrayList<Field> ret = new ArrayList<Field>();
            for (Field f : fields) {
                for (String c : columnToUpdate) {
                    String columnName = ColumnNameConverter.toColumnName(f);
                    if (c.equals(columnName) || this.getPrimaryKeyName().equals(columnName)) {
                        ret.add(f);
                        break;
                    }
                }
            }
            fields = ret.toArray(new Field[ret.size()]);
        }
        return contentValuesCreator.create(getPrimaryKeyName(), item, fields);
    }

    /**
     * Override this to use another key column. delete, update and get(long) follow it.
     */
    public String getPrimaryKeyName() {
        return DEFAULT_PRIMARY_KEY_NAME;
    }

    public boolean isInTransaction() {
        return getDB().inTransaction();
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDB().rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        return getDB().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * delete, update and insert below are the single write paths used by the item methods; each
     * notifies after the SQLiteDatabase call, and notifyListeners suppresses that inside a
     * transaction.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        int res = getDB().delete(table, whereClause, whereArgs);
        notifyListeners();
        return res;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int res = getDB().update(table, values, whereClause, whereArgs);
        notifyListeners();
        return res;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        long res = getDB().insert(table, nullColumnHack, values);
        notifyListeners();
        return res;
    }

    /**
     * Silent while any transaction is open on the database, so writes in doInTransaction are
     * reported once by endTransactionSuccess; listeners run on the writing thread while the list
     * lock is held.
     */
    private void notifyListeners() {
        synchronized (onDataChangedListeners) {
            if (!isInTransaction()) {
                for (OnDataChangedListener l : onDataChangedListeners) {
                    l.onDataChanged(this);
                }
            }
        }
    }

    /**
     * Guarded by synchronizing on the list itself in add, remove and notify.
     */
    private final List<OnDataChangedListener> onDataChangedListeners = new ArrayList<OnDataChangedListener>();

    public static interface OnDataChangedListener {
        public void onDataChanged(DBHTable table);
    }

    public void addOnDataChangedListener(OnDataChangedListener listener) {
        synchronized (onDataChangedListeners) {
            onDataChangedListeners.add(listener);
        }
    }

    public void removeOnDataChangedListener(OnDataChangedListener listener) {
        synchronized (onDataChangedListeners) {
            onDataChangedListeners.remove(listener);
        }
    }

}

/*
 * Caches a user's school fee list in the SQLite table "school_fee_v2" and keeps each fee's
 * extension entries in SchoolFeeExtTable, linked by a parent ID taken from the fee's id. set()
 * splits incoming items into fee rows and extension rows, rewrites the fee rows in one transaction
 * with every row flagged new, then passes the extensions to the ext table. get() joins the two
 * tables back together in memory. hasNew, markAllAsOld and markAllAsRead act on both tables, and
 * the four-argument set() also stores the user's name and school account number in
 * SharedPreferences.
 */
package com.elrevan.axschool.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.FailedInTransactionException;
import net.jalvaria.dbhelper.TransactionRunnable;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;

public class SchoolFeeTable extends DBHTable<SchoolFee> {

    private static SchoolFeeTable instance;

    /**
     * Lazily creates one shared instance; the application context is stored so the cached table
     * does not keep an Activity alive.
     */
    public static SchoolFeeTable getInstance(Context context) {
        if (instance == null) {
            instance = new SchoolFeeTable(context.getApplicationContext());
        }
        return instance;
    }

    private SchoolFeeTable(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return "school_fee_v2";
    }

    @Override
    protected Class<SchoolFee> getItemClass() {
        return SchoolFee.class;
    }

    public void set(final List<SchoolFeeItem> schoolFeeItems, final String userID, String name, final String schoolAccountNo) {
        // Copies the items and flattens every extension of items whose exts pass Util.isEnabled
        // into SchoolFeeExt rows tagged with the user and a string parent ID; an item with id 42
        // yields parentID "42", which get() later uses to regroup them.
        class ItemSorter {
            ArrayList<SchoolFeeItem> items = new ArrayList<>();
            ArrayList<SchoolFeeExt> extItems = new ArrayList<>();

            public void sort(List<SchoolFeeItem> schoolFeeItems, String userID) {
                items.addAll(schoolFeeItems);
                for (SchoolFeeItem item : schoolFeeItems) {
                    if (Util.isEnabled(item.exts)) {
                        for (SchoolFeeItemExt itemExt : item.exts) {
                            SchoolFeeExt ext = new SchoolFeeExt(itemExt);
                            ext.setUserID(userID);
                            ext.setParentID("" + item.id);
                            extItems.add(ext);
                        }
                    }
                }
            }
        }

        final ItemSorter sorter = new ItemSorter();
        sorter.sort(schoolFeeItems, userID);

        final SchoolFeeExtTable extTable = new SchoolFeeExtTable(getContext());

        try {
            doInTransaction(new TransactionRunnable() {
                @Override
                public Object run() throws Throwable {
                    // Clearing and refilling share one transaction, so the stored list is replaced
                    // rather than merged with earlier rows.
                    SchoolFeeTable.this.clear();

                    for (SchoolFeeItem item : sorter.items) {
                        SchoolFee dbItem = new SchoolFee(item);
                        // Every inserted fee starts as new, so hasNew() reports true for this user
                        // until markAllAsOld or markAllAsRead clears the flag.
                        dbItem.setIsNew(true);
                        dbItem.setUserID(userID);
                        insert(getTableName(), null, createContentValues(dbItem));
                    }

                    return null;
                }
            });
        } catch (FailedInTransactionException e) {
            Log.w("DataDB", "insert pay fee items throws exception", e);
            // Returning here leaves the extension rows, name and account number as they were when
            // the fee transaction fails.
            return;
        }

        // Extensions are written after the fee rows, outside the fee transaction.
        extTable.set(sorter.extItems, userID);

        setName(userID, name);
        setSchoolAccountNo(userID, schoolAccountNo);
    }

    /**
     * Same replacement as the four-argument set(), without storing a name or account number; here
     * a failed fee transaction is only logged, and the extension rows are still passed to
     * SchoolFeeExtTable.
     */
    public void set(final List<SchoolFeeItem> schoolFeeItems, final String userID) {
        class ItemSorter {
            ArrayList<SchoolFeeItem> items = new ArrayList<>();
            ArrayList<SchoolFeeExt> extItems = new ArrayList<>();

            public void sort(List<SchoolFeeItem> schoolFeeItems, String userID) {
                items.addAll(schoolFeeItems);
                for (SchoolFeeItem item : schoolFeeItems) {
                    if (Util.isEnabled(item.exts)) {
                        for (SchoolFeeItemExt itemExt : item.exts) {
                            SchoolFeeExt ext = new SchoolFeeExt(itemExt);
                            ext.setUserID(userID);
                            ext.setParentID("" + item.id);
                            extItems.add(ext);
                        }
                    }
                }
            }
        }

        final ItemSorter sorter = new ItemSorter();
        sorter.sort(schoolFeeItems, userID);

        final SchoolFeeExtTable extTable = new SchoolFeeExtTable(getContext());

        try {
            doInTransaction(new TransactionRunnable() {
                @Override
                public Object run() throws Throwable {
                    SchoolFeeTable.this.clear();

                    for (SchoolFeeItem item : sorter.items) {
                        SchoolFee dbItem = new SchoolFee(item);
                        dbItem.setIsNew(true);
                        dbItem.setUserID(userID);

                        insert(getTableName(), null, createContentValues(dbItem));
                    }

                    return null;
                }
            });
        } catch (FailedInTransactionException e) {
            Log.w("DataDB", "insert pay fee items throws exception", e);
        }

        extTable.set(sorter.extItems, userID);
    }

    @Override
    public ContentValues createContentValues(SchoolFee item) {
        ArrayList<SchoolFeeItemExt> exts = item.exts;
        item.exts = null;
        ContentValues cv = super.createContentValues(item);
        item.exts = exts;
        return cv;
    }

    private SchoolFeeItem getItemByID(List<SchoolFeeItem> schoolFeeItemList, String id) {
        for (SchoolFeeItem item : schoolFeeItemList) {
            if (Util.equals(item.id, id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns false for a null or empty userID without querying; otherwise true when any of the
     * user's fee rows has isNew stored as 1 or the ext table reports new entries.
     */
    public boolean hasNew(String userID) {
        boolean result = false;
        if (!Util.isEmpty(userID)) {
            String sql = "userID=? and isNew=?";
            String[] args = new String[]{userID, "1"};
            String[] columns = new String[]{"id"};

            Cursor c = query(getTableName(), columns, sql, args, null, null, null);
            boolean hasFeeNew = c.getCount() > 0;
            c.close();

            SchoolFeeExtTable extTable = new SchoolFeeExtTable(getContext());

            boolean extResult = extTable.hasNew(userID);

            if (hasFeeNew || extResult)
                result = true;
        }

        return result;
    }

    public void markAllAsOld(String userID) {
        // A null userID becomes "" so the bound argument is never null; it then matches only rows
        // stored with an empty userID.
        if (userID == null)
            userID = "";
        String where = "userID=? and isNew=1";
        String[] args = new String[]{userID};

        ContentValues cv = new ContentValues();
        cv.put("isNew", false);

        update(getTableName(), cv, where, args);

        // The ext table must be cleared too, because hasNew() also consults it.
        SchoolFeeExtTable extTable = new SchoolFeeExtTable(getContext());
        extTable.markAllAsOld(userID);
    }

    /**
     * Same fee-table update as markAllAsOld; the two differ only in which SchoolFeeExtTable method
     * handles the extensions.
     */
    public void markAllAsRead(String userID) {
        if (userID == null)
            userID = "";
        String sql = "userID=? and isNew=?";
        String[] args = new String[]{userID, "1"};

        ContentValues cv = new ContentValues();
        cv.put("isNew", false);

        update(getTableName(), cv, sql, args);


        SchoolFeeExtTable table = new SchoolFeeExtTable(getContext());
        table.markAllAsRead(userID);
    }

    /**
     * Loads the user's fee rows and extension rows, groups extensions by parent ID, and attaches
     * each group to the fee whose id matches; a fee without extensions receives the map's null for
     * its key.
     */
    public List<SchoolFee> get(String userID) {
        if (userID == null)
            userID = "";
        String sql = "userID=?";
        String[] args = new String[]{userID};

        Cursor c = query(getTableName(), null, sql, args, null, null, null);

        List<SchoolFee> feeList = get(c);
        c.close();

        SchoolFeeExtTable feeExtTable = new SchoolFeeExtTable(getContext());

        List<SchoolFeeExt> extList = feeExtTable.get(userID);

        HashMap<String, List<SchoolFeeExt>> extMap = new HashMap<>();

        for (SchoolFeeExt ext : extList) {
            if (!extMap.containsKey(ext.getParentID())) {
                extMap.put(ext.getParentID(), new ArrayList<SchoolFeeExt>());
            }
            extMap.get(ext.getParentID()).add(ext);
        }

        for (SchoolFee fee : feeList) {
            // Each fee starts from an empty exts list before setExtList receives its group.
            fee.exts = new ArrayList<>();
            fee.setExtList(extMap.get(fee.id));
        }

        return feeList;
    }

    /**
     * Deletes only this table's rows for the user; SchoolFeeExtTable is not touched here, and a
     * null userID is bound as "".
     */
    public void delete(String userID) {
        String sql = "userID=?";
        String[] args = new String[]{userID == null ? "" : userID};

        delete(getTableName(), sql, args);
    }

    /**
     * Preference file named after the table; per-user keys come from String.format, so userID "u1"
     * gives "name_u1" and a null userID gives "name_null".
     */
    private SharedPreferences getSP() {
        return getContext().getSharedPreferences(getTableName(), Context.MODE_PRIVATE);
    }

    private void setName(String userID, String name) {
        SharedPreferences.Editor editor = getSP().edit();

        editor.putString(String.format("name_%s", userID), name);

        editor.commit();
    }

    public String getName(String userID) {
        // Returns null when no name was stored for the user.
        return getSP().getString(String.format("name_%s", userID), null);
    }

    private void setSchoolAccountNo(String userID, String schoolAccountNo) {
        SharedPreferences.Editor editor = getSP().edit();

        editor.putString(String.format("school_acc_no_%s", userID), schoolAccountNo);

        editor.commit();
    }

    public String getSchoolAccountNo(String userID) {
        return getSP().getString(String.format("school_acc_no_%s", userID), null);
    }
}

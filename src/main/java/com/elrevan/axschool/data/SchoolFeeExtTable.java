/*
 * Stores school fee extension entries in the school_fee_ext table, keyed by user ID. set replaces
 * the stored entries with a new list marked as new, hasNew reports whether the user has any such
 * rows, and markAllAsOld clears the flag. get returns all of one user's rows, and a null user ID
 * is bound as an empty string.
 */
package com.elrevan.axschool.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalvaria.dbhelper.DBHTable;

public class SchoolFeeExtTable extends DBHTable<SchoolFeeExt> {

    public SchoolFeeExtTable(Context mContext) {
        super(mContext);
    }

    @Override
    public String getTableName() {
        return "school_fee_ext";
    }

    @Override
    protected Class<SchoolFeeExt> getItemClass() {
        return SchoolFeeExt.class;
    }

    public boolean hasNew(String userID) {
        if (userID == null) {
            userID = "";
        }
        // Only the id column is fetched because the result depends only on whether any row
        // matches; the flag is compared against the string 1.
        Cursor c = query(getTableName(), new String[]{"id"}, "userID=? and isNew=?",
                new String[]{userID, "1"}, null, null, null);
        boolean hasNew = c.getCount() > 0;
        c.close();
        return hasNew;
    }

    /**
     * 清空表格后重新插入
     * @param list
     * @param userID
     */
    public void set(List<SchoolFeeExt> list, String userID) {
        class Sorter {
            ArrayList<SchoolFeeExt> items;

            Sorter() {
                items = new ArrayList<SchoolFeeExt>();
            }

            void sort(List<SchoolFeeExt> items, String userID) {
                this.items.addAll(items);
            }

        }

        // The entries are copied into the helper's own list before the table is cleared. Each
        // entry is then flagged as new on the caller's own object before it is inserted.
        Sorter sorter = new Sorter();
        sorter.sort(list, userID);

        // 先清空掉
        clear();

        // 设置 isnew 再插入
        for (SchoolFeeExt item : sorter.items) {
            item.setIsNew(true);
            insert(getTableName(), null, createContentValues(item));
        }
    }

    private SchoolFeeExt getByID(List<SchoolFeeExt> list, String id) {
        Iterator<SchoolFeeExt> iterator = list.iterator();
        while (iterator.hasNext()) {
            SchoolFeeExt item = iterator.next();
            if ((item.id + "").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns every row of the user, whatever its isNew flag.
     */
    public List<SchoolFeeExt> get(String userID) {
        if (userID == null) {
            userID = "";
        }
        final String sql = "userID=?";
        String[] sArgs = new String[] { userID };
        Cursor c = query(getTableName(), null, sql, sArgs, null, null, null);
        List<SchoolFeeExt> result = get(c);
        c.close();
        return result;
    }

    public void markAllAsOld(String userID) {
        if (userID == null) {
            userID = "";
        }

        // Only rows currently flagged are touched, so afterwards hasNew returns false for this
        // user until set inserts again.
        final String sql = "userID=? and isNew=1";
        ContentValues contentValues = new ContentValues();
        contentValues.put("isNew", false);

        update(getTableName(), contentValues, sql, new String[] { userID, });
    }


    public void markAllAsRead(String userID) {
        if (userID == null) {
            userID = "";
        }

        final String sql = "userID=? and hasRead=?";
        String[] sArgs = new String[] { userID, "1" };
        ContentValues contentValues = new ContentValues();
        contentValues.put("hasRead", false);

        update(getTableName(), contentValues, sql, sArgs);
    }

}

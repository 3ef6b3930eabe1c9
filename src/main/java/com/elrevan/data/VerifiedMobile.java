/*
 * Local record of phone numbers confirmed as verified, kept in the verified_mobile table with the
 * code used. isVerified answers by checking whether any row has that number, and markAsVerified
 * adds a row.
 */
package com.elrevan.data;

import android.content.Context;
import android.database.Cursor;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.types.DBHDefaultObject;

public class VerifiedMobile extends DBHTable<VerifiedMobile.MobileItem> {

    public VerifiedMobile(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return "verified_mobile";
    }

    @Override
    protected Class<MobileItem> getItemClass() {
        return MobileItem.class;
    }

    public boolean isVerified(String mobile) {
        boolean ret = false;
        // Exact string match on number, so a number stored in a different format counts as
        // unverified.
        String sql = "select * from " + getTableName() + " where number=?" ;
        String[] args = {mobile};
        Cursor c = rawQuery(sql, args);
        // Counts all matching rows, so duplicates from repeated marking still give true.
        ret = c.getCount() > 0;
        c.close();
        return ret;
    }

    public void markAsVerified(String number, String code) {
        // Always inserts a new row with no existence check, so marking the same number twice
        // stores two rows.
        MobileItem item = new MobileItem(number, code);
        insert(item);
    }

    public static class MobileItem extends DBHDefaultObject {
        @DBColumn
        private String number;
        @DBColumn
        private String code;

        public MobileItem() {

        }

        public MobileItem(String number, String code) {
            this.number = number;
            this.code = code;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

}

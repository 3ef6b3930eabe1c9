/*
 * Keeps one kind of static resource in a local database table and keeps it in step with the
 * server. Items arrive in one of two ways: as a bulk local file in loadDataIfEmpty, which reads
 * three header lines and then one JSON item per line, or as a JSON list of add, modify and delete
 * changes in updateResource, applied inside a transaction. Integrity is checked by XOR-ing every
 * row's sign_code and comparing the result with a stored sign. The version and sign live in
 * SharedPreferences through DataPersistData, keyed by table name, and subclasses supply the
 * resource type and the Gson list type.
 */
package com.elrevan.staticdata;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.FailedInTransactionException;
import net.jalvaria.dbhelper.TransactionRunnable;
import net.jalvaria.util.GsonBufferedReaderEnumeration;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_resource.ActionType;
import thrift.auto_gen.axinpay_resource.StaticResType;
import thrift.auto_gen.axinpay_resource.StaticResource;

public abstract class BaseStaticData<T extends BaseStaticDataItem> extends DBHTable<T>{

    /**
     * Version and sign from the last load or successful update; loaded in the constructor so the
     * getters work right away.
     */
    private DataPersistData mPersistData;

    public BaseStaticData(Context context) {
        super(context);
        mPersistData = new DataPersistData(context);
        mPersistData.load();
    }

    public abstract StaticResType getDataType();

    public abstract Type getItemListType();

    /**
     * Saved immediately, so the version survives restarts.
     */
    public void setVersion(String version) {
        Log.d("STATIC_RESOURCE", String.format("set version: %s to data: %s", version, getDataType()));
        mPersistData.dataVersion = version;
        mPersistData.save();
    }

    public String getVersion() {
        return mPersistData.dataVersion;
    }

    public void setSign(long sign) {
        Log.d("STATIC_RESOURCE", String.format("set sign: %s to data: %s", sign, getDataType()));
        mPersistData.sign = sign;
        mPersistData.save();
    }

    public long getSign() {
        return mPersistData.sign;
    }

    /**
     * True only when the table has no rows; loadDataIfEmpty uses this to skip bulk loading.
     */
    public boolean needInitialize() {
        return getCount() == 0;
    }

    /**
     * Used for add actions; an id that is already present is overwritten rather than inserted
     * again, which keeps one row per id.
     */
    public void tryToInsert(T item) {
        Log.d("STATIC_RESOURCE", "try to insert item: " + item.id);
        //if exist, replace
        if (isItemExist(item)) {
            Log.d("STATIC_RESOURCE", "item exists, update");
            update(getTableName(), createContentValues(item), "id=?", new String[]{String.valueOf(item.id)});
        } else {
            insert(item);
        }
    }

    public void tryToUpdate(T item) {
        Log.d("STATIC_RESOURCE", "try to update item: " + item.id);
        //if not exist, insert
        if (isItemExist(item)) {
            update(getTableName(), createContentValues(item), "id=?", new String[]{String.valueOf(item.id)});
        } else {
            Log.d("STATIC_RESOURCE", "item not exists, insert");
            super.insert(item);
        }
    }

    /**
     * A delete for an unknown id does nothing, which leaves the table-wide sign check to catch any
     * mismatch.
     */
    public void tryToDelete(T item) {
        Log.d("STATIC_RESOURCE", "try to update item: " + item.id);
        if (isItemExist(item)) {
            delete(getTableName(), "id=?", new String[]{String.valueOf(item.id)});
        } else {
            Log.d("STATIC_RESOURCE", "item not exists, ignore");
        }
    }

    /**
     * Matches on the item's own id column, not the _id row key, and reads only the row count.
     */
    private boolean isItemExist(T item) {
        int id = item.id;
        Cursor c = query(getTableName(), new String[]{"_id"}, "id=?", new String[]{String.valueOf(id)}, null, null, null);
        boolean b = c.getCount() > 0;
        c.close();
        return b;
    }

    /**
     * Returns false for a null update or a failed transaction. Version and sign are stored only
     * after the transaction succeeds, so a rejected update leaves the old version in place.
     */
    public boolean updateResource(final StaticResource update) {
        boolean success = false;
        if (update == null) {
            Log.w("STATIC_RESOURCE", "update is null");
        } else {
            Log.d("STATIC_RESOURCE", String.format("update resource: type=[%s] version=[%s]", getDataType(), update.res_version));
            Gson gson = new Gson();
            // Each parsed item carries its own update_type, which updateItem reads.
            final List<T> itemList = gson.fromJson(update.res_json, getItemListType());
            TransactionRunnable tr = new TransactionRunnable() {
                @Override
                public Object run() throws Throwable {
                    for (T item : itemList) {
                        // Converts the hex sign into the long that checkSign XORs; it must be set
                        // before updateItem writes the row.
                        item.sign_code = Util.byte2Long(Util.hexStr2Byte(item.sign));
                        updateItem(item);
                    }
                    //check sign
                    if (!checkSign(Util.byte2Long(Util.hexStr2Byte(update.res_sign)))) {
                        Log.d("STATIC_RESOURCE", "check sign failed after update data, rollback");
                        throw new RuntimeException("Check sign failed, rollback");
                    }
                    return null;
                }
            };
            // Assumed true and cleared only when the transaction reports failure.
            success = true;
            try {
                doInTransaction(tr);
            } catch (FailedInTransactionException e) {
                success = false;
                Log.w("DataDB", "update data throws exception", e.getCause());
            }
            if (success) {
                setVersion(update.res_version);
                setSign(BaseStaticDataItem.parseSign(update.res_sign));
            }
        }
        return success;
    }

    /**
     * Items with any other update_type, including null, are skipped.
     */
    public void updateItem(T item) {
        Log.d("STATIC_RESOURCE", "update item: " + item);
        if (ActionType.add == item.update_type) {
            tryToInsert(item);
        } else if (ActionType.modify == item.update_type) {
            tryToUpdate(item);
        } else if (ActionType.delete == item.update_type) {
            tryToDelete(item);
        }
    }

    public boolean checkSign() {
        return checkSign(getSign());
    }

    /**
     * XOR does not depend on row order, so the query needs no sorting. Example: rows holding 0x0F
     * and 0x03 give 0x0C, and an empty table yields 0.
     */
    public boolean checkSign(long sign) {
        Cursor c = query(getTableName(), new String[]{"sign_code"}, null, null, null, null, null);
        long mySign = 0;
        int signColumnIndex = c.getColumnIndex("sign_code");
        c.moveToFirst();
        while (!c.isAfterLast()) {
            long itemSign = c.getLong(signColumnIndex);
            mySign ^= itemSign;
            c.moveToNext();
        }
        c.close();
        Log.d("STATIC_RESOURCE", String.format("check sign, sign: (%s, %s) my sign: (%s, %s)", sign, Util.byte2HexStr(Util.long2Byte(sign)), mySign, Util.byte2HexStr(Util.long2Byte(mySign))));
        return mySign == sign;
    }

    /**
     * Does nothing unless the table is empty. The first three lines of the file are the data type,
     * the version and the hex sign; the remaining item lines are streamed into a single insert
     * transaction. Version and sign are saved before the rows are written, and a failed insert is
     * only logged.
     */
    public void loadDataIfEmpty(String url) throws IOException {
        long startTick = System.currentTimeMillis();
        Log.d("STATIC_RESOURCE", "load data: " + url);
        if (!needInitialize()) {
            Log.d("STATIC_RESOURCE", "data is not empty, just ignore");
        } else {
            InputStream is = Util.getStream(getContext(), url);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            try {
            String dataType = reader.readLine();
            String version = reader.readLine();
            String sign = reader.readLine();
            setVersion(version);

            byte[] signBytes = Util.hexStr2Byte(sign);
            long sign_value = Util.byte2Long(signBytes);
            setSign(sign_value);

            Log.d("STATIC_RESOURCE", String.format("type: %s version: %s sign: %s sign_value: %s", dataType, version, sign, sign_value));

            GsonBufferedReaderEnumeration<T> schoolEnum = new GsonBufferedReaderEnumeration<T>(reader, getItemClass()) {
                // Limits logging to the first three items.
                int log_count = 0;
                @Override
                protected T createItem(String line, Class<T> clazz) {
                    T item = super.createItem(line, clazz);
                    // Each row gets its numeric sign here so checkSign can XOR it later.
                    item.sign_code = BaseStaticDataItem.parseSign(item.sign);
                    BaseStaticData.this.onItemCreatedFromLine(line, item);
                    if (log_count < 3) {
                        Log.d("STATIC_RESOURCE", "create item: " + item);
                        log_count++;
                    }
                    return item;
                }
            };
            Log.d("STATIC_RESOURCE", String.format("start write"));
            try {
                insertInTransaction(schoolEnum);
            } catch (FailedInTransactionException e) {
                Log.e("DataDB", "load data failed", e);
            }
            } finally {
                reader.close();
            }
            long spentTick = System.currentTimeMillis() - startTick;
            Log.d("STATIC_RESOURCE", String.format("res: %s total count: %s spent time: %sms", getDataType(), getCount(), spentTick));
        }
    }

    /**
     * Called for each parsed line before insertion so subclasses can fill extra fields from the
     * raw line; by default it does nothing.
     */
    protected void onItemCreatedFromLine(String line, T item) {

    }

    /**
     * An inner class, so the preferences name can include the owning table's name; each resource
     * gets its own stored version and sign.
     */
    public class DataPersistData extends AbsSharedPreferencesData {

        @Persist
        public String dataVersion;

        @Persist
        public long sign;

        public DataPersistData(Context context) {
            super(context);
        }

        @Override
        public void load() {
            super.load();
            // A version that was never saved becomes "0", so version comparisons always have a
            // non-null baseline.
            if (dataVersion == null) {
                dataVersion = "0";
            }
        }

        @Override
        public String getName() {
            return BaseStaticData.this.getTableName() + "_persist_data";
        }
    }
}

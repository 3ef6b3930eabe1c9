/*
 * Input history per tag, stored in the input_history table. Each row counts how often a
 * tag/content pair was entered and when it was last touched. The insert and update overrides stamp
 * the time on every write. insertOrUpdate bumps the count of an existing pair, while
 * insertIfNotExist only adds new pairs. The get and getLatest methods read back the ten most used
 * entries or the newest one for a tag.
 */
package com.elrevan.data;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.types.DBHDefaultObject;
import net.jalvaria.util.Util;

public class InputHistory extends DBHTable<InputHistory.InputItem> {

    /**
     * Most frequent first; among equal counts, the most recent comes first.
     */
    public final String SQL_MOST_POPULER_10 = "SELECT * FROM " + getTableName() + " WHERE tag=? ORDER BY count DESC, time DESC LIMIT 10";
    public final String SQL_LATEST = "SELECT * FROM " + getTableName() + " WHERE tag=? ORDER BY time DESC LIMIT 1";

    public InputHistory(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return "input_history";
    }

    @Override
    protected Class<InputItem> getItemClass() {
        return InputItem.class;
    }

    @Override
    public Cursor getCursor() {
        return super.getCursor();
    }

    /**
     * Example: the first call with tag "search" and content "math" inserts a row with count 0, and
     * a second identical call raises that row to count 1. Both tag and content must be non-empty.
     */
    public void insertOrUpdate(InputItem item) {
        if (Util.isEmpty(item.tag)) {
            throw new IllegalArgumentException("tag is needed");
        }

        if (Util.isEmpty(item.content)) {
            throw new IllegalArgumentException("content is needed");
        }

        // LIMIT 1 with count DESC picks the most used row if duplicates of the pair exist.
        String sql = "SELECT * FROM " + getTableName() + " WHERE tag=? and content=? ORDER BY count DESC LIMIT 1";
        String[] args = {item.tag, item.content};
        Cursor c = rawQuery(sql, args);
        List<InputItem> existed = get(c);
        c.close();
        if (existed.size() > 0) {
            // The stored row is the one changed, so the passed-in item's count and time stay
            // untouched in this branch.
            InputItem existedItem = existed.get(0);
            existedItem.count++;
            existedItem.updateTime();
            update(existedItem);
        } else {
            // Any count the caller set is discarded, so new pairs always start at 0.
            item.count = 0;
            insert(item);
        }
    }

    /**
     * Same lookup as insertOrUpdate, but an existing pair is left as is, with no count bump and no
     * time refresh.
     */
    public void insertIfNotExist(InputItem item) {
        if (Util.isEmpty(item.tag)) {
            throw new IllegalArgumentException("tag is needed");
        }

        if (Util.isEmpty(item.content)) {
            throw new IllegalArgumentException("content is needed");
        }

        String sql = "SELECT * FROM " + getTableName() + " WHERE tag=? and content=? ORDER BY count DESC LIMIT 1";
        String[] args = {item.tag, item.content};
        Cursor c = rawQuery(sql, args);
        List<InputItem> existed = get(c);
        c.close();
        if (existed.size() == 0) {
            item.count = 0;
            insert(item);
        }
    }

    @Override
    public void update(InputItem obj) {
        // Every update refreshes time, which is what the time DESC orderings rely on.
        obj.updateTime();
        super.update(obj);
    }

    @Override
    public void insert(InputItem obj) {
        obj.updateTime();
        super.insert(obj);
    }

    /**
     * Returns at most ten items. An empty tag throws rather than matching rows with no tag.
     */
    public List<InputItem> get(String tag) {
        if (Util.isEmpty(tag)) {
            throw new IllegalArgumentException("tag is empty");
        }

        Cursor c = rawQuery(SQL_MOST_POPULER_10, new String[]{tag});
        return get(c);
    }

    /**
     * Returns null when the tag has no rows.
     */
    public InputItem getLatest(String tag) {
        InputItem ret = null;
        if (Util.isEmpty(tag)) {
            throw new IllegalArgumentException("tag is empty");
        }

        Cursor c = rawQuery(SQL_LATEST, new String[]{tag});
        List<InputItem> list = get(c);
        if (list.size() > 0) {
            ret = list.get(0);
        }
        return ret;
    }

    public static class InputItem extends DBHDefaultObject {
        @DBColumn
        private String tag;
        @DBColumn
        private String content;
        @DBColumn
        private int count;
        @DBColumn
        private long time;

        public InputItem(String tag, String content) {
            this.tag = tag;
            this.content = content;
        }

        public InputItem() {
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void updateTime() {
            time = System.currentTimeMillis();
        }
    }
}

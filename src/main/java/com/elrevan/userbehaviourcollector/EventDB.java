/*
 * Table of events that drives the upload lifecycle: rows are inserted as NotUpdated, selected for
 * commit, marked Updating, then either marked Updated or returned to NotUpdated, and finally
 * deleted. The cutoff from getValidEventDate limits every query to events newer than one week.
 * Because times are fixed-width 17-digit strings, comparing them gives the same order as comparing
 * the times.
 */
package com.elrevan.userbehaviourcollector;

import android.content.ContentValues;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.jalvaria.dbhelper.DBHTable;
import net.jalvaria.dbhelper.FailedInTransactionException;
import net.jalvaria.dbhelper.TransactionRunnable;

public class EventDB extends DBHTable<Event> {

    public EventDB(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return "event";
    }

    @Override
    protected Class<Event> getItemClass() {
        return Event.class;
    }

    public void saveEvent(Event[] events) {
        insert(events);
    }

    public List<Event> getEventsForCommit() {
        // String.valueOf on an enum gives its name, which matches the name() values written by the
        // updates.
        String sql = "select * from " + getTableName() + " where status == ? and time > ?";
        String[] args = new String[]{String.valueOf(EventStatus.NotUpdated), getValidEventDate()};
        return get(sql, args);
    }

    public void setStatusToUpdateing(final List<Event> events) {
        try {
            // All per-id status updates run inside one transaction.
            doInTransaction(new TransactionRunnable<Object>() {

                @Override
                public Object run() throws Throwable {
                    for (Event event : events) {
                        String where = "_id == ?";
                        String[] args = new String[]{String.valueOf(event.get_id())};
                        ContentValues cv = new ContentValues();
                        cv.put("status", EventStatus.Updating.name());
                        getDB().update(getTableName(), cv, where, args);
                    }
                    return null;
                }

            });
        } catch (FailedInTransactionException e) {

        }
    }

    /**
     * The cutoff is now minus 604,800,000 ms, formatted like event times.
     */
    public String getValidEventDate(){
        Calendar cl = Calendar.getInstance();
        cl.add(Calendar.MILLISECOND, -Constants.VALID_EVENT_DURATION);
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(cl.getTime());
    }

    public void setUpdatingToUpdated() {
        // Matches every Updating row in the window, not only the rows of the current commit.
        String where = "status == ? and time > ?";
        String[] args = new String[]{String.valueOf(EventStatus.Updating), getValidEventDate()};
        ContentValues cv = new ContentValues();
        cv.put("status", EventStatus.Updated.name());
        getDB().update(getTableName(), cv, where, args);
    }

    public void setUpdatingToNotUpdated() {
        String where = "status == ? and time > ?";
        String[] args = new String[]{String.valueOf(EventStatus.Updating), getValidEventDate()};
        ContentValues cv = new ContentValues();
        cv.put("status", EventStatus.NotUpdated.name());
        getDB().update(getTableName(), cv, where, args);
    }

    public void clearUselessEvents() {
        // Removes uploaded rows and any row older than the cutoff, whatever its status; a row
        // whose time equals the cutoff is neither selected by the > queries nor deleted here.
        String where = "status == ? or time < ?";
        String[] args = new String[]{String.valueOf(EventStatus.Updated), getValidEventDate()};
        getDB().delete(getTableName(), where, args);
    }
}

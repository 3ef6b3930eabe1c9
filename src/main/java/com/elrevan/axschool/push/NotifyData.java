/*
 * Keeps push-related state that survives restarts in one lazily created instance backed by shared
 * preferences. It holds the unread message count, the pending important notices and the newest
 * notice timestamp. Fields marked @Persist are written by save() and read back by load(), and
 * every mutator calls save() at once. GetImportantMessageTask reads the timestamp as the query
 * start and hands the results to onIncomingNewImportantNotify, while popImportantNotify and
 * clearNewImportantNotifies drain the list.
 */
package com.elrevan.axschool.push;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.jalvaria.util.Util;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

import thrift.auto_gen.axinpay_common.ImportantNotify;
import thrift.auto_gen.axinpay_common.MessageType;

public class NotifyData extends AbsSharedPreferencesData {

    private static NotifyData sInstance;

    /**
     * The instance is created on first use with the application context and loaded once. Later
     * calls ignore their context.
     */
    public static NotifyData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotifyData(context.getApplicationContext());
            sInstance.load();
        }
        return sInstance;
    }

    @Persist private int newMessageCount = 0;

    private NotifyData(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NotifyData.class.getSimpleName();
    }

    /**
     * 重要通知
     */
    @Persist private String latestImportantNotifyTimestamp;

    @Persist private ArrayList<ImportantNotify> newImportantNotifies = new ArrayList<>();

    @Override
    public void load() {
        super.load();
        // Loading can leave the list null when nothing has been stored. Resetting it lets size(),
        // iteration and add() work without null checks.
        if (newImportantNotifies == null) {
            newImportantNotifies = new ArrayList<>();
        }
    }

    public void onIncomingNewMessage() {
        newMessageCount++;
        save();
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void clearNewMessageCount() {
        newMessageCount = 0;
        save();
    }

    /**
     * Ignores a null list without saving. Otherwise it adds only notices whose id is not already
     * pending, then rescans every pending notice for the newest timestamp and saves.
     */
    public synchronized void onIncomingNewImportantNotify(List<ImportantNotify> importantNotifies) {
    	if (importantNotifies != null) {
			/* 去重 */
    		for (ImportantNotify notify : importantNotifies) {
        		boolean contains = false;
        		for (ImportantNotify existNotify : this.newImportantNotifies) {
        			// The inner scan makes deduplication cost pending times incoming comparisons.
        			// A duplicate id inside the incoming list itself is caught too, because
        			// earlier additions are already in the pending list.
        			if (Util.equals(notify.id, existNotify.id)) {
        				contains = true;
        				break;
        			}
        		}
        		if (!contains) {
        			this.newImportantNotifies.add(notify);
        		}
        	}	
        	
        	for (ImportantNotify notify : this.newImportantNotifies) {
        		// Timestamps are compared as strings, which matches time order for fixed-width
        		// yyyyMMddHHmmss values. When the field is null, the first notice's timestamp is
        		// taken even if that is null, and later larger values replace it.
        		if (latestImportantNotifyTimestamp == null || 
        				(notify.timestamp != null && notify.timestamp.compareTo(latestImportantNotifyTimestamp) > 0)) {
        			latestImportantNotifyTimestamp = notify.timestamp;
        		} 		
        	}
        	
        	save();
        }
    }

    public int getNewImportantNotifiesCount() {
    	return newImportantNotifies.size();
    }
    
    public String getLatestImportantNotifyTimestamp() {
        // With no stored timestamp, the default is seven days before now in yyyyMMddHHmmss form.
        // It is kept in the field, so the next save() persists it.
        if (Util.isEmpty(latestImportantNotifyTimestamp)) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            latestImportantNotifyTimestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTimeInMillis());
        }
        return latestImportantNotifyTimestamp;
    }

    public boolean hasNewImportantNotify() {
        return getNewImportantNotifiesCount() > 0;
    }

    /**
     * Returns the first pending notice of type important and removes only that one. If none
     * remain, it returns the single pending notice or a merged summary of all of them and empties
     * the list. An empty list gives null.
     */
    public synchronized ImportantNotify popImportantNotify() {
        ImportantNotify axjNotify = null;
        for (Iterator<ImportantNotify> iterator = newImportantNotifies.iterator(); iterator.hasNext();) {
            axjNotify = iterator.next();
            if (axjNotify.type == MessageType.important) {
                // Removing through the list instead of the iterator is followed directly by the
                // return, so the iterator is never advanced after the change.
                newImportantNotifies.remove(axjNotify);
                save();
                return axjNotify;
            }
        }

        if (newImportantNotifies.size() == 1) {
            axjNotify = newImportantNotifies.get(0);
            newImportantNotifies.clear();
        } else if (newImportantNotifies.size() > 1) {
            // The merged notice takes the first notice's title and type and the newest known
            // timestamp. Its content lists each notice as a numbered header line followed by the
            // content, with entries separated by a newline. For two notices A and B the header
            // numbers are 1 and 2, and the content is header 1, A, newline, header 2, B.
            axjNotify = new ImportantNotify();
            axjNotify.title = newImportantNotifies.get(0).title;
            axjNotify.type = newImportantNotifies.get(0).type;
            axjNotify.timestamp = latestImportantNotifyTimestamp;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < newImportantNotifies.size(); i++) {
            	ImportantNotify notify = newImportantNotifies.get(i);
            	if (sb.length() > 0) {
            		sb.append("\n");
            	}
            	
            	sb.append(String.format("第%s条安心借通知: \n", (i+1)));
            	sb.append(notify.content);
            	
                axjNotify.content = sb.toString();
            }
            newImportantNotifies.clear();
        }
        save();
        return axjNotify;
    }

    public synchronized void clearNewImportantNotifies() {
        newImportantNotifies.clear();
        save();
    }
}

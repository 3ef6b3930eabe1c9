/*
 * Keeps a process-wide, bounded in-memory list of log entries and tells weakly held listeners
 * after every addition. Each public method synchronizes on the class, so entries can be added,
 * read and registered from different threads. Listeners are called on the adding thread while that
 * lock is held.
 */
package net.jalvaria.util.logdisplay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

import net.jalvaria.util.log.DebugLevel;

public class LogData {
    /**
     * Once the list passes 1000 entries the oldest 200 are dropped. After the 1001st add the list
     * holds 801, and it never holds more than 1000 once an add returns.
     */
    public static final int COUNT_TO_START_CLEAR = 1000;
    public static final int COUNT_TO_CLEAR = 200;
    
    private static final LogList logs = new LogList();
    /**
     * Holds weak references, so a listener that is never unregistered does not stay reachable
     * through this static list. Cleared references are pruned during notification.
     */
    private static final ArrayList<WeakReference<OnDataChangedListener>> listeners = 
            new ArrayList<WeakReference<OnDataChangedListener>>();
    
    public static synchronized void addLog(DebugLevel level, String tag, String msg,
            String threadInfo) {
        logs.add(new LogEntity(level, tag, msg, threadInfo));
        clearOldIfNeeded();
        notifyListeners();
    }
    
    private static void clearOldIfNeeded() {
        if (logs.size() > COUNT_TO_START_CLEAR) {
            logs.removeRange(0, COUNT_TO_CLEAR);
        }
    }
    
    /**
     * Collects cleared references and removes them after the loop, since removing inside the
     * for-each would throw ConcurrentModificationException.
     */
    private static void notifyListeners() {
        ArrayList<WeakReference<OnDataChangedListener>> listenersToRemove =
                new ArrayList<WeakReference<OnDataChangedListener>>();
        for (WeakReference<OnDataChangedListener> listener : listeners) {
            if (listener.get() != null) {
                listener.get().onDataChanged();
            } else {
                listenersToRemove.add(listener);
            }
        }
        listeners.removeAll(listenersToRemove);
    }

    public static synchronized int getLogCount() {
        return logs.size();
    }
    
    public static synchronized LogEntity getLog(int position) {
        return logs.get(position);
    }
    
    public static synchronized void registerOnDataChangedListener(OnDataChangedListener listener) {
        listeners.add(new WeakReference<LogData.OnDataChangedListener>(listener));
    }
    
    /**
     * Finds the reference wrapping this exact listener by identity. If it was registered more than
     * once, each call removes only the last match.
     */
    public static synchronized void unregisterOnDataChangedListener(OnDataChangedListener listener) {
        WeakReference<OnDataChangedListener> listenerToUnregister = null;
        for (WeakReference<OnDataChangedListener> l : listeners) {
            if (l.get() == listener) {
                listenerToUnregister = l;
            }
        }
        if (listenerToUnregister != null) {
            listeners.remove(listenerToUnregister);
        }
    }
    
    /**
     * Widens the protected removeRange to public so LogData, which is not a subclass, can drop a
     * block of the oldest entries in one call.
     */
    public static class LogList extends LinkedList<LogEntity> {
        @Override
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }
    
    public static class LogEntity {
        public DebugLevel level;
        public String tag;
        public String msg;
        public String threadInfo;
        
        public LogEntity(DebugLevel level, String tag, String msg, String threadInfo) {
            this.level = level;
            this.tag = tag;
            this.msg = msg;
            this.threadInfo = threadInfo;
        }
    }
    
    interface OnDataChangedListener {
        void onDataChanged();
    }
}

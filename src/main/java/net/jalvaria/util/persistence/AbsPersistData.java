/*
 * Keeps change listeners, each bound to one field name or to every field, and passes the changes
 * that subclasses report through notifyDataChanged to the matching ones. Subclasses decide how
 * load, save and clear reach their store and which changes they report.
 */
package net.jalvaria.util.persistence;

import java.util.ArrayList;

/**
 * Data whose @Persist fields are stored somewhere. Listeners hear of each stored field whose value
 * changed.
 */
public abstract class AbsPersistData {

    public interface OnDataChangedListener {
        void onDataChanged(String field, Object oldValue, Object newValue);
    }

    private static class ListenerEntry {
        String field;
        OnDataChangedListener listener;
    }

    private final ArrayList<ListenerEntry> mListeners = new ArrayList<ListenerEntry>();

    public abstract void load();

    public abstract void save();

    public abstract void clear();

    /**
     * Listens to every field.
     */
    public void addOnDataChangedListener(OnDataChangedListener listener) {
        addOnDataChangedListener(null, listener);
    }

    /**
     * A null or empty field listens to every field.
     */
    public void addOnDataChangedListener(String field, OnDataChangedListener listener) {
        ListenerEntry entry = new ListenerEntry();
        entry.field = field;
        entry.listener = listener;
        synchronized (mListeners) {
            mListeners.add(entry);
        }
    }

    /**
     * Removes every entry of this listener, compared by identity, whatever field it was added for.
     * Walking from the end keeps the remaining indices valid while entries are removed.
     */
    public void removeOnDataChangedListener(OnDataChangedListener listener) {
        synchronized (mListeners) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                if (mListeners.get(i).listener == listener) {
                    mListeners.remove(i);
                }
            }
        }
    }

    protected void notifyDataChanged(String field, Object oldValue, Object newValue) {
        ArrayList<ListenerEntry> listeners;
        // Callbacks run on a copy taken under the lock, so the lock is not held while they run and
        // a listener may add or remove listeners from inside its callback.
        synchronized (mListeners) {
            listeners = new ArrayList<ListenerEntry>(mListeners);
        }
        for (ListenerEntry entry : listeners) {
            // Field names are compared with equals, so a listener added for "a" hears only changes
            // reported as "a".
            if (entry.field == null || entry.field.length() == 0 || entry.field.equals(field)) {
                entry.listener.onDataChanged(field, oldValue, newValue);
            }
        }
    }
}

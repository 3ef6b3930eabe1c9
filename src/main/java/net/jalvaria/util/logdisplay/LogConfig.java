/*
 * Keeps the log viewer's filter and search settings, saving the @Persist fields through
 * AbsSharedPreferencesData under the name show_log_config, and tells weakly held listeners when a
 * change is announced. Callers change fields, call save, then notifyConfigDataChanged, as
 * LogAdapter does.
 */
package net.jalvaria.util.logdisplay;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import net.jalvaria.util.log.DebugLevel;
import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

public class LogConfig extends AbsSharedPreferencesData {
	@Persist
	public boolean showDetails;
	@Persist
	public DebugLevel debugLevel = DebugLevel.Verbose;
	/**
	 * can be null
	 */
	@Persist
	public String tag;
	/**
	 * can be null
	 */
	public String thread;
	
	@Persist
	public String searchKeyword;
	@Persist
	public ArrayList<String> searchKeywordsHistory = new ArrayList<String>();
	
	private final ArrayList<WeakReference<OnConfigChangedListener>> mListeners
			= new ArrayList<WeakReference<OnConfigChangedListener>>();
	
	public LogConfig(Context context) {
		super(context);
	}
	
	@Override
	public void load () {
		super.load();
		// Stored data may lack these fields, so defaults are restored after loading.
		if (searchKeywordsHistory == null) {
			searchKeywordsHistory = new ArrayList<String>();
		}
		if (debugLevel == null) {
			debugLevel = DebugLevel.Verbose;
		}
	}

	@Override
	public String getName () {
		return "show_log_config";
	}

	public void registerOnConfigChangedListener(OnConfigChangedListener listener) {
		// Only a weak reference is kept, so the caller must hold the listener elsewhere or it may
		// be collected and silently dropped.
		mListeners.add(new WeakReference<OnConfigChangedListener>(listener));
	}

	public void unregisterOnConfigChangedListener(OnConfigChangedListener listener) {
		// the list holds weak references, so match on the referenced listener
		Iterator<WeakReference<OnConfigChangedListener>> iter = mListeners.iterator();
		while (iter.hasNext()) {
			if (iter.next().get() == listener) {
				iter.remove();
			}
		}
	}

	public void notifyConfigDataChanged () {
		Iterator<WeakReference<OnConfigChangedListener>> iter = mListeners.iterator();
		// Cleared references are gathered and removed after the loop, so the list is not changed
		// mid-iteration; a listener must not register or unregister inside onConfigChanged.
		ArrayList<WeakReference<OnConfigChangedListener>> itemsToRemove = new ArrayList<WeakReference<OnConfigChangedListener>>();
		while (iter.hasNext()) {
			WeakReference<OnConfigChangedListener> listener = iter.next();
			if (listener.get() != null) {
				listener.get().onConfigChanged();
			} else {
				itemsToRemove.add(listener);
			}
		}
		mListeners.removeAll(itemsToRemove);
	}

	interface OnConfigChangedListener {
		public void onConfigChanged ();
	}
}

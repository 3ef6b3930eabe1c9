/*
 * Feeds the shared LogData entries into a list view, filtering and styling each row from a
 * LogConfig. It registers for both data and config changes in the constructor, and destroy undoes
 * both registrations. Filtered entries stay in the count and are hidden by collapsing their
 * container, so positions match LogData indices.
 */
package net.jalvaria.util.logdisplay;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.jalvaria.util.R;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.DebugLevel;

public class LogAdapter extends BaseAdapter implements LogData.OnDataChangedListener, LogConfig.OnConfigChangedListener {
	
	/**
	 * Held weakly so the adapter does not keep a finished activity alive; getActivity may return
	 * null.
	 */
	private WeakReference<Activity> mActivity;
	private LogConfig mConfig;
	
	public LogAdapter (Activity activity, LogConfig config) {
		mActivity = new WeakReference<Activity>(activity);
		mConfig = config;
		
		LogData.registerOnDataChangedListener(this);
		mConfig.registerOnConfigChangedListener(this);
	}
	
	public Activity getActivity () {
		return mActivity.get();
	}
	
	@Override
	public int getCount () {
		return LogData.getLogCount();
	}

	@Override
	public LogData.LogEntity getItem (int position) {
		return LogData.getLog(position);
	}

	@Override
	public long getItemId (int position) {
		return position;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		View itemView;
		// Recycled views keep old state, so the visible path below resets visibility, text and
		// listeners.
		if (convertView != null) {
			itemView = convertView;
		} else {
			itemView = getActivity().getLayoutInflater().inflate(R.layout.log_item, parent, false);
		}
		View container = itemView.findViewById(R.id.container);
		
		final LogData.LogEntity item = getItem(position);
		boolean showThisItem = true;
		// Filters apply in order: a level below the configured one, then a set tag that differs,
		// then a set thread that differs.
		if (item.level.ordinal() < mConfig.debugLevel.ordinal()) {
			showThisItem = false;
		} else if (!Util.isEmpty(mConfig.tag) && !item.tag.equals(mConfig.tag)) {
			showThisItem = false;
		} else if (!Util.isEmpty(mConfig.thread) && !item.threadInfo.equals(mConfig.thread)) {
			showThisItem = false;
		}
		
		container.setVisibility(showThisItem ? View.VISIBLE : View.GONE);
		if (!showThisItem) {
			return itemView;
		}
		
		View detailsContainer = itemView.findViewById(R.id.details_container);
		TextView text = (TextView) itemView.findViewById(R.id.text);
		TextView debugLevel = (TextView) itemView.findViewById(R.id.level);
		TextView time = (TextView) itemView.findViewById(R.id.time);
		TextView tag = (TextView) itemView.findViewById(R.id.tag);
		TextView thread = (TextView) itemView.findViewById(R.id.thread);
		
		detailsContainer.setVisibility(mConfig.showDetails ? View.VISIBLE : View.GONE);
		// First letter of the enum name, such as W for Warning.
		debugLevel.setText(item.level.toString().substring(0, 1));
		// When a tag filter is active all shown rows share that tag, so the label is hidden.
		boolean tagFilterEnable = Util.isEnabled(mConfig.tag); 
		if (!tagFilterEnable) {
			tag.setText(item.tag);
		}
		tag.setVisibility(tagFilterEnable ? View.GONE : View.VISIBLE);
		boolean threadFilterEnable = Util.isEnabled(mConfig.thread); 
		if (!threadFilterEnable) {
			thread.setText(item.threadInfo);
		}
		thread.setVisibility(threadFilterEnable ? View.GONE : View.VISIBLE);
		
		String msg = item.msg;
		
		String searchKeyword = mConfig.searchKeyword.trim();
		boolean needHighlight = Util.isEnabled(searchKeyword) && msg.contains(searchKeyword);
		if (needHighlight) {
			SpannableString sp = new SpannableString(msg);
			int start = 0;
			// Marks each non-overlapping match: in "aaaa" with keyword "aa", spans cover 0-2 and
			// 2-4, since start jumps past each match.
			while (true) {
				int index = msg.indexOf(searchKeyword, start);
				if (index >= 0) {
					sp.setSpan(new ForegroundColorSpan(Color.YELLOW), index, index + searchKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = index + searchKeyword.length();
				} else {
					break;
				}
			}
			text.setText(sp);
		} else {
			text.setText(msg);
		}
		
		// Warning and Error rows are red, lower levels white.
		text.setTextColor(item.level.ordinal() >= DebugLevel.Warning.ordinal() ? Color.RED : Color.WHITE);
		
		// Listeners are reattached on each bind so a recycled row acts on its current item; the
		// notify refreshes every registered adapter.
		itemView.findViewById(R.id.tag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				mConfig.tag = item.tag;
				mConfig.save();
				mConfig.notifyConfigDataChanged();
			}
		});
		itemView.findViewById(R.id.thread).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				mConfig.thread = item.threadInfo;
				mConfig.save();
				mConfig.notifyConfigDataChanged();
			}
		});
		
		return itemView;
	}
	
	@Override
	public void onDataChanged () {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// notifyDataSetChanged runs on the UI thread via runOnUiThread; nothing happens once
			// the activity is gone or finishing.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run () {
					LogAdapter.this.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onConfigChanged () {
		// Runs on the caller's thread; the click handlers in getView call it from the UI thread.
		notifyDataSetChanged();
	}
	
	public void destroy () {
		LogData.unregisterOnDataChangedListener(this);
		mConfig.unregisterOnConfigChangedListener(this);
	}
}

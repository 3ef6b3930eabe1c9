/*
 * Keeps three tabs so that at most one stays checked, and shows a new-event dot on Life and on Me.
 * Checking a tab unchecks the other two in its change listener and reports the tab to the
 * OnItemCheckedListener. Checking Life, or any change of Me, also records that event as seen in
 * AppNotice. Two local broadcasts about Life and Me event state drive the dots, and each one reads
 * AppNotice again. The receivers are registered when the view is built and removed when it leaves
 * the window.
 */
package com.elrevan.axschool.apps.home;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrevan.axschool.data.AppNotice;
import com.elrevan.sytalor.R;

import net.jalvaria.util.log.Log;
import net.jalvaria.view.CheckableRelativeLayout;

public class BottomTabBar extends FrameLayout {
	private CheckableRelativeLayout mAXF;
	private CheckableRelativeLayout mLife;
	private CheckableRelativeLayout mMe;
	private View mIcoHasNewLifeEventNotice;
	private View mIconHasNewMeEventNotice;
	/**
	 * Set by setOnItemCheckedListener. It is null until then, and tab checks are not reported
	 * while it is null.
	 */
	private OnItemCheckedListener mListener;

	public enum Item {
		AXF, Life, Me
	}

	public BottomTabBar(Context context) {
		super(context);
		initialize();
	}

	public BottomTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BottomTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Called from every constructor. The receiver fields are already assigned here because field
	 * initializers run before the constructor body that calls this. The layout must be inflated
	 * before the findViewById calls, which look up views from bottom_tab_content.
	 */
	private void initialize() {
		LocalBroadcastManager.getInstance(getContext())
				.registerReceiver(
						mHasNewLifeEventReceiver,
						new IntentFilter(
								"com.elrevan.sytalor.action.HAS_NEW_LIFE_EVENT_STATE_CHANGED"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(
				mHasMeEventReceiver,
				new IntentFilter(
						"com.elrevan.sytalor.action.HAS_NEW_ME_EVENT_STATE_CHANGED"));
		LayoutInflater.from(getContext()).inflate(R.layout.bottom_tab_content,
				this);
		mAXF = (CheckableRelativeLayout) findViewById(R.id.tab_axf);
		mLife = (CheckableRelativeLayout) findViewById(R.id.tab_life);
		mMe = (CheckableRelativeLayout) findViewById(R.id.tab_me);
		mIcoHasNewLifeEventNotice = findViewById(R.id.ico_has_new_life_event_notice);
		mIconHasNewMeEventNotice = findViewById(R.id.ico_has_new_me_event_notice);
		mAXF.setOnCheckedChangeListener(new CheckableRelativeLayout.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckableRelativeLayout buttonView,
					boolean isChecked) {
				if (isChecked) {
					mLife.setChecked(false);
					mMe.setChecked(false);
					if (mListener != null) {
						mListener.onChecked(Item.AXF);
					}
				}
			}
		});
		mLife.setOnCheckedChangeListener(new CheckableRelativeLayout.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckableRelativeLayout buttonView,
					boolean isChecked) {
				if (isChecked) {
					mAXF.setChecked(false);
					mMe.setChecked(false);
					if (mListener != null) {
						mListener.onChecked(Item.Life);
					}
					// Opening the Life tab counts as seeing its new events, so AppNotice marks
					// them read after the listener has been told.
					AppNotice.getInstance(getContext()).onHasNewLifeEventClicked();
				}
			}
		});
		mMe.setOnCheckedChangeListener(new CheckableRelativeLayout.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckableRelativeLayout buttonView,
					boolean isChecked) {
				if (isChecked) {
					mAXF.setChecked(false);
					mLife.setChecked(false);
					if (mListener != null) {
						mListener.onChecked(Item.Me);
					}
				}
				
				// Unlike the other tabs, this part runs on every change of the Me tab, unchecking
				// included: the dot is hidden and the click state is stored with save.
				mIconHasNewMeEventNotice.setVisibility(View.GONE);
				AppNotice.getInstance(getContext()).setMeFragmentClickState(true);
				AppNotice.getInstance(getContext()).save();
			}
		});

		// Sets the Life dot from the current AppNotice state, so it is right before any broadcast
		// arrives.
		updateBottomNoticeView();
	}

	/**
	 * Only the chosen tab is set here. Clearing the other two and notifying the listener happen in
	 * the change listeners from initialize, when they fire. A null item throws
	 * NullPointerException in the switch.
	 */
	public void setChecked(Item item) {
		switch (item) {
		case AXF:
			mAXF.setChecked(true);
			break;
		case Life:
			mLife.setChecked(true);
			break;
		case Me:
			mMe.setChecked(true);
			break;
		}
	}

	public void setOnItemCheckedListener(OnItemCheckedListener listener) {
		mListener = listener;
	}

	private BroadcastReceiver mHasNewLifeEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("AppNotice", String.format("got has new life event state updated %s on BottomTabBar", AppNotice.getInstance(context).hasNewLifeEvent()));
			if (AppNotice.getInstance(getContext()).hasNewLifeEvent() && mLife.isChecked()) {
				// 如果当前爱生活页面是打开的，收到新的爱生活消息时直接设为已读，否则显示小红点
				AppNotice.getInstance(getContext()).onHasNewLifeEventClicked();
			} else {
				// Reached both when there is no new Life event, which hides the dot, and when the
				// Life tab is not checked, which shows it.
				updateBottomNoticeView();
			}
		}
	};

	private BroadcastReceiver mHasMeEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// While Me is checked, the Me dot follows the stored click state. Otherwise this falls
			// back to updateBottomNoticeView, which sets only the Life dot.
			if (mMe.isChecked()) {
				if (AppNotice.getInstance(getContext()).getMeFragmentClickState()) {
					mIconHasNewMeEventNotice.setVisibility(View.VISIBLE);
				} else {
					mIconHasNewMeEventNotice.setVisibility(View.GONE);
				}
			} else {
				updateBottomNoticeView();
			}
		}
	};

	/**
	 * Registration happens only in initialize, so once the view is detached these receivers stay
	 * unregistered even if it is attached again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
				mHasNewLifeEventReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
				mHasMeEventReceiver);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden dot also gives up its layout space.
	 */
	private void updateBottomNoticeView() {
		Log.d("AppNotice", "update bottom notice, has new: " + AppNotice.getInstance(getContext()).hasNewLifeEvent());
		mIcoHasNewLifeEventNotice
				.setVisibility(AppNotice.getInstance(getContext())
						.hasNewLifeEvent() ? View.VISIBLE : View.GONE);
	}

	public interface OnItemCheckedListener {
		public void onChecked(Item item);
	}
}

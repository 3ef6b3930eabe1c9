/*
 * Base fragment that reports page enter and leave to analytics and passes a "primary" notification
 * down the child fragment tree. setPrimary may arrive before the view exists; it is then
 * remembered and replayed from onViewCreated. The onSetPrimary call is posted to the fragment's
 * Handler, repeats are merged, and it is skipped if no activity is attached by then. onSetPrimary
 * calls setPrimary on each BaseFragment child. Activity results are forwarded to child fragments
 * before this fragment's own handling.
 */
package com.elrevan.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.jalvaria.util.log.Log;

public class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default view is a TextView showing the title.
		TextView view = new TextView(getActivity());
		view.setText("This is fragment: " + getTitle());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mIsFragmentCreated = true;
		// Replays a setPrimary that arrived before the view was created.
		if (mIsSetPrimaryCalledBeforeFragmentCreated) {
			callOnSetPrimary();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTitle());
		Log.v("PAGE_TRACE", "leave page: " + this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getTitle());
		Log.v("PAGE_TRACE", "enter page: " + this);
	}

	public String getTitle() {
		// Activity title joined with the class name serves as the analytics page name; an attached
		// activity is required, or this throws.
		return getActivity().getTitle() + getClass().getName();
	}

	public String getViewName() {
		return null;
	}

	public String[] getShowViewArgs() {
		return null;
	}

	public String[] getDismessViewArgs() {
		return null;
	}

	private Handler mHandler = new Handler();

	public void onSetPrimary() {

		Log.d("BaseFragment", this.getClass()
				+ " been set primary");

		for (Fragment fragment : getChildAliveFragment()) {
			if (fragment instanceof BaseFragment) {
				BaseFragment f = (BaseFragment) fragment;
				f.setPrimary();
			}
		}
	}

	public 	Fragment[] getChildAliveFragment() {
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		// getFragments may return null, giving an empty array; null entries in the list fail the
		// instanceof check in onSetPrimary and are skipped.
		return fragments != null ? fragments.toArray(new Fragment[fragments
				.size()]) : new Fragment[0];
	}

	public void setPrimary() {
		if (mIsFragmentCreated) {
			callOnSetPrimary();
		} else {
			mIsSetPrimaryCalledBeforeFragmentCreated = true;
		}
	}

	private void callOnSetPrimary() {
		// Removing before posting leaves at most one pending run, so several setPrimary calls
		// before the Handler runs trigger onSetPrimary once.
		mHandler.removeCallbacks(SET_PRIMARY_RUNNABLE);
		mHandler.post(SET_PRIMARY_RUNNABLE);
	}

	private Runnable SET_PRIMARY_RUNNABLE = new Runnable() {
		@Override
		public void run() {
			// The fragment may be detached by the time the posted run executes.
			if (getActivity() != null) {
				onSetPrimary();
			}
		}
	};

	private boolean mIsSetPrimaryCalledBeforeFragmentCreated;
	private boolean mIsFragmentCreated;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		FragmentManager fm = getChildFragmentManager();
		if (fm != null) {
			List<Fragment> fragments = fm.getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment != null) {
						// Children receive the result first, then this fragment through super.
						fragment.onActivityResult(requestCode, resultCode,
								intent);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void registerLocalReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// Uses getActivity, so the fragment must be attached; unregister with the same receiver
		// object.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, filter);
	}

	public void unregisterLocalReceiver(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(receiver);
	}

}

/*
 * Hosts a two-page flipping pager, with main content at 0 and notices at 1. It routes scanned QR
 * bind and payment flows, taken from its start intent or from scan results, into the bind and pay
 * screens. At creation it also starts push, loads bundled static data, checks for updates and,
 * when signed in, fetches important notices; these show as a chain of dialogs when the fetch
 * succeeds and on each resume. The adapter records the visible page in primaryItemPosition, which
 * the back key reads. New intents can log out, force a relogin or jump to the notice page.
 */
package com.elrevan.axschool.apps.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.elrevan.app.BaseFragment;
import com.elrevan.app.activity.BaseFragmentActivity;
import com.elrevan.axschool.App;
import com.elrevan.axschool.BackGroundService;
import com.elrevan.axschool.IndexActivity;
import com.elrevan.axschool.apps.ScanBindAccountActivity;
import com.elrevan.axschool.apps.ScanPayActivity;
import com.elrevan.axschool.apps.ScanQRActivity;
import com.elrevan.axschool.apps.axd.AxdBillsActivity;
import com.elrevan.axschool.apps.notice.NoticeFragment;
import com.elrevan.axschool.data.AppNotice;
import com.elrevan.axschool.push.NotifyData;
import com.elrevan.axschool.push.UploadPushIDTask;
import com.elrevan.axschool.tasks.CheckUpdateTask;
import com.elrevan.axschool.tasks.GetImportantMessageTask;
import com.elrevan.axschool.tasks.LoadLocalStaticDataTask;
import com.elrevan.axschool.tasks.LogoutTask;
import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.push.GeXinPushAPI;
import com.elrevan.types.AXFUser;
import com.elrevan.sytalor.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.ImportantNotify;
import thrift.auto_gen.axinpay_common.MessageType;
import thrift.auto_gen.axinpay_school.ScanPayInfo;

public class HomeActivity extends BaseFragmentActivity {

	/**
	 * Milliseconds that every page change takes. FixedSpeedScroller applies it whatever duration
	 * the pager asks for.
	 */
	public final static int FLIP_DURATION = 600;
	public final static int REQUEST_SCAN_QR = 0xC0DE;
	public final static String EXTRA_SWITCH_TO_NOTICE = "switch_to_notice";
	public static final String EXTRA_SCAN_BIND_ACCOUNT_INFO = "scan_bind_account_info";
	public static final String EXTRA_SCAN_PAY_INFO = "scan_pay_info";
	private static final int REQUEST_SCAN_BIND_FOR_PAY = 0xFA1;
	public static String EXTRA_EXIT = "exit";
	public static String EXTRA_RELOGIN = "relogin";

	private static final int REQUEST_BIND_ACCOUNT = 0xFA2;

	@Bind(R.id.view_pager)
	com.jfeinstein.jazzyviewpager.JazzyViewPager mViewPager;

	private FragmentStatePagerAdapter mAdapter;
	/**
	 * Weak, so the activity does not hold pages the adapter has dropped. They are filled each time
	 * getItem builds a page and can read null later.
	 */
	private WeakReference<MainFragment> mMainFragment;
	private WeakReference<NoticeFragment> mNoticeFragment;
	private QRCodeExt mScanBindAccountInfo;
	private ScanPayInfo mScanPayInfo;

	/**
	 * Has the same value as REQUEST_BIND_ACCOUNT, so the result of the bind started in onCreate is
	 * handled by the REQUEST_SCAN_BIND branch of onActivityResult.
	 */
	private static final int REQUEST_SCAN_BIND = 0xFA2;

	/**
	 * Page last passed to setPrimaryItem. It is -1 until the first call, so that call always marks
	 * its fragment primary.
	 */
	private int primaryItemPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra may be absent. Pay info takes precedence over bind-only info further down.
		mScanBindAccountInfo = (QRCodeExt) getIntent().getSerializableExtra(
				EXTRA_SCAN_BIND_ACCOUNT_INFO);
		mScanPayInfo = (ScanPayInfo) getIntent().getSerializableExtra(
				EXTRA_SCAN_PAY_INFO);

		setContentView(R.layout.home);
		ButterKnife.bind(this);

		boolean showNotice = getIntent().getBooleanExtra(EXTRA_SWITCH_TO_NOTICE, false);

		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				switch (i) {
				// default comes first and catches position 0. getCount keeps positions to 0 and 1.
				default:
					MainFragment mainFragment = (MainFragment) Fragment
							.instantiate(getActivity(),
									MainFragment.class.getName());
					mMainFragment = new WeakReference<>(mainFragment);
					return mainFragment;
				case 1:
					NoticeFragment noticeFragment = (NoticeFragment) Fragment
							.instantiate(getActivity(),
									NoticeFragment.class.getName());
					noticeFragment
							.setOnBackClickedListener(new NoticeFragment.OnBackClickedListener() {
								@Override
								public void onBackClicked() {
									mViewPager.setCurrentItem(0);
								}
							});
					mNoticeFragment = new WeakReference<>(noticeFragment);
					return noticeFragment;
				}
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object obj = super.instantiateItem(container, position);
				// JazzyViewPager needs each page object registered under its position to draw the
				// transition between pages.
				mViewPager.setObjectForPosition(obj, position);
				return obj;
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position,
					Object object) {
				super.setPrimaryItem(container, position, object);
				// The pager calls this repeatedly for the same page, so setPrimary runs only when
				// the position changes. Each page object must be a BaseFragment, or the cast
				// throws.
				if (position != primaryItemPosition) {
					((BaseFragment) object).setPrimary();
					primaryItemPosition = position;
				}
			}
		};

		// Swaps ViewPager's private scroller by reflection so that page flips last FLIP_DURATION.
		// If the field is missing or not writable, the exception is dropped and the default
		// scroller stays.
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			FixedSpeedScroller speedScroller = new FixedSpeedScroller(
					mViewPager.getContext(),
					new AccelerateDecelerateInterpolator());
			scroller.set(mViewPager, speedScroller);
		} catch (NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e) {
		}
		mViewPager.setAdapter(mAdapter);
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.FlipHorizontal);

		// Example: started with pay info and no sign-in, the bind screen opens first under
		// REQUEST_SCAN_BIND_FOR_PAY, and onActivityResult opens the payment on RESULT_OK. When
		// signed in, the payment opens at once.
		if (mScanPayInfo != null) {
			if(!AXFUser.getInstance().hasLogin()) {
				Intent intent = new Intent(this, ScanBindAccountActivity.class);
				intent.putExtra("bind_info", mScanBindAccountInfo);
				startActivityForResult(intent, REQUEST_SCAN_BIND_FOR_PAY);
			} else {
				Intent intent = new Intent(this, ScanPayActivity.class);
				intent.putExtra("pay_info", mScanPayInfo);
				intent.putExtra("qr_info", mScanBindAccountInfo);
				startActivity(intent);
			}
		} else if (mScanBindAccountInfo != null) {
			Intent intent = new Intent(this, ScanBindAccountActivity.class);
			intent.putExtra("bind_info", mScanBindAccountInfo);
			startActivityForResult(intent, REQUEST_BIND_ACCOUNT);
		}
		if (AXFUser.getInstance().hasLogin()) {
			new MyGetImportantMessageTask(this).execute();
		}
		startPushServiceIfHasLogin();
		// The bundled static data fills its tables before the background updates read them.
		new LoadLocalStaticDataTask(this).execute("raw://city", "raw://school", "raw://bank_tips");

		// The switch itself is delayed inside showNotice and runs after the pager has been set up
		// above.
		if (showNotice) {
			showNotice();
		}

		new CheckUpdateTask(this) {
			@Override
			public void onError(Throwable t) {
				//don't care
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, so user data refreshes and any queued important
		// notices show each time.
		updateUserData();
		tryToShowImportantNotifyDialog();
	}

	@Override
	protected void onDestroy() {
		// True only when the activity is really closing, not when it is recreated. Push stops
		// then, and only for a signed-out user.
		if(isFinishing()) {
			stopPushServiceIfNotLogin();
		}
		super.onDestroy();
	}

	/**
	 * Clears the new message count at once, then switches to the notice page 800 ms later through
	 * a Handler on the calling thread's looper.
	 */
	private void showNotice() {
		NotifyData.getInstance(this).clearNewMessageCount();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(1);
			}
		}, 800);
	}

	/**
	 * Push starts only for a signed-in user, but the push ID upload runs every time. Tags are set
	 * once: hasSetTag is saved as true only when setTags succeeds, so a failed attempt is tried
	 * again on the next creation.
	 */
	private void startPushServiceIfHasLogin() {
		GeXinPushAPI pushAPI = new GeXinPushAPI(this);
		if (AXFUser.getInstance().hasLogin()) {
			pushAPI.start();
		}

		new UploadPushIDTask(this).execute();

		if (AXFUser.getInstance().hasBindPushID(pushAPI.getUserID())
				&& !AXFUser.getInstance().hasSetTag()) {
			boolean setResult = new GeXinPushAPI(this).setTags(App.app().getPushTags());
			if (setResult) {
				AXFUser.getInstance().setHasSetTag(true);
				AXFUser.getInstance().save();
			}
		}
	}

	private void stopPushServiceIfNotLogin() {
		if (!AXFUser.getInstance().hasLogin()) {
			new GeXinPushAPI(this).stop();
		}
	}

	private void updateUserData() {
		BackGroundService.updateAll(this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both successful bind paths send the customer_updated local broadcast first and then
		// refresh user data.
		if (requestCode == REQUEST_SCAN_QR) {
			if(resultCode == ScanQRActivity.RESULT_BIND_SUCCESS) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						new Intent("com.elrevan.sytalor.action.customer_updated"));
				Util.showToastLong(getActivity(), "成功绑定学生账号");
				updateUserData();
			} else if(resultCode == ScanQRActivity.RESULT_SCAN_PAY) {
				// RESULT_SCAN_PAY reads its extras from data, so that result must come with an
				// Intent.
				mScanBindAccountInfo = (QRCodeExt) data.getSerializableExtra(EXTRA_SCAN_BIND_ACCOUNT_INFO);
				mScanPayInfo = (ScanPayInfo) data.getSerializableExtra(EXTRA_SCAN_PAY_INFO);

				Intent intent = new Intent(this, ScanPayActivity.class);
				intent.putExtra("pay_info", mScanPayInfo);
				intent.putExtra("qr_info", mScanBindAccountInfo);
				startActivity(intent);
			}
		} else if (requestCode == REQUEST_SCAN_BIND) {
			// Any result other than RESULT_OK here closes the home screen.
			if (resultCode == Activity.RESULT_OK) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						new Intent("com.elrevan.sytalor.action.customer_updated"));
				updateUserData();
			} else {
				finish();
			}
		} else if (requestCode == REQUEST_SCAN_BIND_FOR_PAY && resultCode == Activity.RESULT_OK) {
			// Bound and signed in: the scanned payment goes on.
			Intent intent = new Intent(this, ScanPayActivity.class);
			intent.putExtra("pay_info", mScanPayInfo);
			intent.putExtra("qr_info", mScanBindAccountInfo);
			startActivity(intent);
		}
		// The base class still receives every result, after the cases above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBtnNoticeClick(View view) {
		mViewPager.setCurrentItem(1);
		// Opening notices from the button also records the click in AppNotice.
		AppNotice.getInstance(this).onHasNewMessageClicked();
	}

	public void onBtnMainClick(View view) {
		mViewPager.setCurrentItem(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, so held repeats get default handling. On page 0
		// MainFragment may consume the key, and on page 1 the pager returns to page 0. Before any
		// page is primary (-1), default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (primaryItemPosition == 0 && mMainFragment != null) {
				MainFragment mainFragment = mMainFragment.get();
				if (mainFragment != null && mainFragment.onBackKeyDown()) {
					return true;
				}
			}
			if(primaryItemPosition == 1) {
				mViewPager.setCurrentItem(0);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class FixedSpeedScroller extends Scroller {

		public FixedSpeedScroller() {
			super(HomeActivity.this);
		}

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@TargetApi(11)
		public FixedSpeedScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		/**
		 * Both overloads pass FLIP_DURATION, so a request of, say, 250 ms from the pager still
		 * takes 600 ms.
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, FLIP_DURATION);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, FLIP_DURATION);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Checked in this order, so an intent with both exit and relogin set only logs out.
		if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
			doLogout();
		} else if (intent.getBooleanExtra(EXTRA_RELOGIN, false)) {
			// Same steps as doLogout, except that IndexActivity receives the relogin flag.
			new LogoutTask(this).execute();
			App.app().clearData();

			Intent indexIntent = new Intent(this, IndexActivity.class);
			indexIntent.putExtra("relogin", true);
			startActivity(indexIntent);
			finish();
		} else if (intent.getBooleanExtra(EXTRA_SWITCH_TO_NOTICE, false)) {
			showNotice();
		}
	}

	private void doLogout() {
		new LogoutTask(this).execute();
		App.app().clearData();

		Intent indexIntent = new Intent(this, IndexActivity.class);
		startActivity(indexIntent);
		finish();
	}

	private class MyGetImportantMessageTask extends GetImportantMessageTask {
		protected MyGetImportantMessageTask(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(
				CommonService.GetImportantNotifyResponse getImportantNotifyResponse) {
			super.onSuccess(getImportantNotifyResponse);
			// The fetch can finish after the activity has begun closing, and no dialog is shown
			// then.
			if (!isFinishing()) {
				tryToShowImportantNotifyDialog();
			}
		}

		@Override
		public void onError(Throwable t) {
			//不管什么错误，都不弹出错误提示
		}
	}


	@Override
	public String getViewName() {
		return null;
	}

	/**
	 * Shows one popped notice per call. The dismiss listener calls this again, so queued notices
	 * appear one after another until popImportantNotify returns null. setCancelable(false) stops
	 * back presses from closing them.
	 */
	private void tryToShowImportantNotifyDialog() {
		final ImportantNotify notify = NotifyData.getInstance(this)
				.popImportantNotify();
		if (notify != null) {
			// Bill notices get a button that opens AxdBillsActivity and records the bill notice as
			// seen. Other types get a plain confirm button.
			if (notify.type == MessageType.axindai_bill) {
				final SimpleDialog dlg = new SimpleDialog(
						this);
				dlg.setCancelable(false);

				dlg.setTitle(notify.title);
				dlg.setPositiveButton("去还款", new SimpleDialog.OnButtonClickListener() {
					@Override
					public boolean onClick(View view) {
						Intent intent = new Intent(getActivity(), AxdBillsActivity.class);
						startActivity(intent);
						AppNotice.getInstance(getActivity()).onHasNewAxdBillClicked();
						return true;
					}
				});

				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						tryToShowImportantNotifyDialog();
					}
				});
				dlg.setContentView(R.layout.important_notify_dialog_content_view);
				// The text view sits inside content_view of the layout set just above, so
				// setContentView must run first.
				View contentView = dlg.findViewById(R.id.content_view);
				TextView content = (TextView) contentView.findViewById(R.id.text);
				content.setText(notify.content);

				dlg.show();
			} else {
				final SimpleDialog dlg = new SimpleDialog(
						this);
				dlg.setCancelable(false);

				dlg.setTitle(notify.title);
				dlg.setPositiveButton("确定", null);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						tryToShowImportantNotifyDialog();
					}
				});
				dlg.setContentView(R.layout.important_notify_dialog_content_view);
				View contentView = dlg.findViewById(R.id.content_view);
				TextView content = (TextView) contentView.findViewById(R.id.text);
				content.setText(notify.content);

				dlg.show();
			}
		}
	}
}

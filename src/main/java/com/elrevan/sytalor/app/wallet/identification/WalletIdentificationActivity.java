/*
 * Collects a name, a student or staff number and an ID card number, and submits them for wallet
 * identity verification. On creation, fields are prefilled and locked from the wallet EAccount and
 * from the real-name record fetched by getRealNameQR. That record is kept in realName so that
 * submission can send the full ID while the field shows a masked one. Listed codes in the submit
 * response open a panel that offers to log out and sign in with the linked mobile; any other
 * response hands on to WalletOpenHelper. The back key and the left button open a slide-in panel
 * instead of leaving at once.
 */
package com.elrevan.sytalor.app.wallet.identification;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.unqr.RealName;
import com.obtaza.modellib.thrift.unqr.RealNameAuthStatus;
import com.google.gson.Gson;
import com.elrevan.axutil.Util;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.login.view.activity.LoginInputMobilActivityNew;
import com.elrevan.sytalor.app.me.view.fragment.MeFragment;
import com.elrevan.sytalor.app.unionqr_pay.presenter.UnionCommitRealNamePresenter;
import com.elrevan.sytalor.app.unionqr_pay.presenter.UnionPayPwdPresenter;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.utils.RxBus;
import com.elrevan.sytalor.app.wallet.WalletOpenHelper;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletIdentificationActivity extends BaseRealmActionBarActivity {
	@Override
	protected int getContentViewId() {
		return R.layout.wallet_identification_activity;
	}

	TextView textTitle;

	EditText inputEdit;

	EditText inputEditId;

	EditText inputEditStudentId;

	TextView wText;

	Button btnNext;

	View grayBg;

	Button next2;

	TextView exit;

	LinearLayout lostView;

	TextView chongfuInfo;
	Button chongfuNext;
	TextView chongfuCancle;

	LinearLayout lostViewChongfu;

	/**
	 * Filled from the default display in onCreate; its heightPixels sets how far each panel
	 * slides.
	 */
	private DisplayMetrics metrics;
	/**
	 * Stays null until a getRealNameQR response with code AS0000 arrives; onUserIdVerifyClicked
	 * reads its id_card_no whenever inputEditId is disabled.
	 */
	private RealName realName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Binding comes before both fill calls, because they write into the bound EditTexts.
		ButterKnife.bind(this);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The wallet account is looked up in the App.eAccounts cache first; fillStudentIdInfo
		// fetches it from the server only when the lookup returns null.
		fillStudentIdInfo(EAccountMapFunc.find(App.eAccounts,
                EAccountType.Wallet));
		fillRealNameInfo();
	}

	/**
	 * Locks the name and account-number fields only when identity_info exists and is_auth is true.
	 * A null account starts a get_eaccounts request whose result, mapped to the Wallet account,
	 * comes back into this method. If that result is also null, the method sends another request.
	 */
	public void fillStudentIdInfo(final EAccount account) {
		if(account != null) {
			if (account.identity_info != null && account.identity_info.is_auth) {
				inputEditStudentId.setText(account.identity_info.account_no);
				inputEditStudentId.setEnabled(false);
				inputEdit.setText(account.identity_info.name);
				inputEdit.setEnabled(false);
			}
		}
		else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			ApiFactory.getFactory().create(CustomerService.class)
					.get_eaccounts(NetUtils.getRequestParams(this, param), NetUtils.getSign(NetUtils.getRequestParams(this, param)))
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.flatMap(new EAccountMapFunc(EAccountType.Wallet))
					.subscribe(new BaseSubscriber<EAccount>(this, true, null) {
						@Override
						public void onNext(EAccount account) {
							fillStudentIdInfo(account);
						}
					});
		}
	}

	/**
	 * Runs in parallel with fillStudentIdInfo, and both may set inputEdit; whichever response
	 * arrives last decides the shown name.
	 */
	public void fillRealNameInfo() {
		HashMap<String, Object> param2 = new HashMap<String, Object>();
		ApiFactory.getFactory().create(CustomerService.class)
				.getRealNameQR(NetUtils.getRequestParams(this, param2), NetUtils.getSign(NetUtils.getRequestParams(this, param2)))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Object>(this, true, null) {
					@Override
					public void onNext(Object obj) {
						Gson gson = new Gson();
						// The response body is turned back into a string and parsed as the
						// presenter's getRealNameResponse type.
						UnionPayPwdPresenter.getRealNameResponse response = gson.fromJson(obj.toString(), UnionPayPwdPresenter.getRealNameResponse.class);

						if (response.resp.resp_code.equals("AS0000")) {
							realName = response.realname;
							// Only a record whose status equals RealNameAuthStatus.OK's name locks
							// the ID and name fields; other statuses leave them editable.
							if (realName.status.equals(RealNameAuthStatus.OK.name())) {
								// The field shows the desensitized form of the ID. That is why
								// onUserIdVerifyClicked skips the 18-character check and sends
								// realName.id_card_no while the field is disabled.
								inputEditId.setText(Util.getDesensitizedID(realName.id_card_no));
								inputEditId.setEnabled(false);
								inputEdit.setText(realName.name);
								inputEdit.setEnabled(false);

							}
						}
					}
				});
	}

	/**
	 * Checks run in order (name, then account number, then ID length) and stop at the first
	 * failure with a toast. The ID check applies only while inputEditId is enabled, so a prefilled
	 * ID never blocks submission.
	 */
	public void onUserIdVerifyClicked(View v) {
		if (inputEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
			return;
		}

		if (inputEditStudentId.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请输入学工号", Toast.LENGTH_LONG).show();
			return;
		}

		if (inputEditId.isEnabled() && inputEditId.getText().toString().trim().length() != 18) {
			Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_LONG).show();
			return;
		}

		Map<String, Object> param = new HashMap<>();

		// The name is trimmed, but the account number and a typed ID are sent as entered. A typed
		// ID therefore passes only if it is exactly 18 characters after trimming.
		param.put("name", inputEdit.getText().toString().trim());
		param.put("account_no", inputEditStudentId.getText().toString());
		param.put("id_card_no",
                inputEditId.isEnabled() ? inputEditId.getText().toString() : realName.id_card_no);

		ApiFactory.getFactory().create(WalletService.class)
				.update_identity_info_and_realname(NetUtils.getRequestParams(this, param), NetUtils.getSign(NetUtils.getRequestParams(this, param)))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<Object>(this, true, null) {
					@Override
					public void onNext(Object jsonObject) {
						// Matches codes anywhere in the raw response string, not in a parsed
						// field. Any of these eight codes is routed to the linked-mobile panel.
						if (jsonObject.toString().contains("AD0306")
								|| jsonObject.toString().contains("AD0307")
								|| jsonObject.toString().contains("AD0308")
								|| jsonObject.toString().contains("AD0309")
								|| jsonObject.toString().contains("AD0310")
								|| jsonObject.toString().contains("AD0312")
								|| jsonObject.toString().contains("AS1508")
								|| jsonObject.toString().contains("AS0116")) {

							Gson gson = new Gson();
							UnionCommitRealNamePresenter.ErResponse erResponse = gson
									.fromJson(jsonObject.toString(),
											UnionCommitRealNamePresenter.ErResponse.class);
							commitRealNameEr(erResponse.mobile);
						} else {
							Toast.makeText(WalletIdentificationActivity.this, "验证通过",
									Toast.LENGTH_LONG).show();
							// Passing null to checkUserIdentityInfo leaves the next step to
							// WalletOpenHelper; this activity is not finished here.
							new WalletOpenHelper(WalletIdentificationActivity.this).checkUserIdentityInfo(null);
						}
					}
				});
	}

	/**
	 * Shows the panel only for a mobile of at least 11 characters. substring(7) keeps everything
	 * after the seventh character, so an 11-digit number shows its last four digits.
	 */
	public void commitRealNameEr(final String mobile) {
		// show alert
		if (mobile != null && mobile.length()>=11) {
			showLostAlertAnim3("您的身份信息已与尾号为" + mobile.substring(7)+ "手机号码关联,是否切换账号", mobile);
		}
	}

	@Override
	public void onLeftButtonClick(View v) {
		showLostAlertAnim2();
	}

	private void showLostAlertAnim2() {
		lostView.setVisibility(View.VISIBLE);
		// The offset grows with screen height: at heightPixels 1920, top is 960 + 200 = 1160, and
		// the panel slides to 1210.
		int top = metrics.heightPixels / 2 + 200;

		ObjectAnimator.ofFloat(lostView, "translationY",
				new float[] { 0, top + 50 }).setDuration(600).start();

		next2.setVisibility(View.VISIBLE);
		// Confirming closes the panel and finishes the activity; exit only closes the panel.
		next2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLostAlertAnim2();
				finish();
			}
		});


		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLostAlertAnim2();
			}
		});

		grayBg.setVisibility(View.VISIBLE);
		// The empty listener lets the gray overlay take touches, so views behind it cannot be
		// clicked while the panel is open.
		grayBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void hideLostAlertAnim2() {
		int top = metrics.heightPixels / 2 + 200;

		ObjectAnimator.ofFloat(lostView, "translationY",
				new float[] { top + 50, 0 }).setDuration(600).start();
		next2.setVisibility(View.GONE);
		grayBg.setVisibility(View.GONE);

		// The panel is hidden 590 ms after the 600 ms slide-back starts, just before the animation
		// ends, so it does not vanish mid-slide.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				lostView.setVisibility(View.GONE);
			}
		}, 590);
	}

	//库里已有并关联其他手机号
	private void showLostAlertAnim3(String msg, final String mobile) {
		lostViewChongfu.setVisibility(View.VISIBLE);
		int top = metrics.heightPixels / 2 + 200;
		ObjectAnimator.ofFloat(lostViewChongfu, "translationY",
				new float[] { 0, top + 50 }).setDuration(600).start();

		chongfuNext.setVisibility(View.VISIBLE);
		// btnNext is hidden while chongfuNext is shown, so the two buttons never appear together;
		// hideLostAlertAnim3 swaps them back.
		btnNext.setVisibility(View.GONE);


		chongfuCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLostAlertAnim3();
			}
		});

		chongfuNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs out and broadcasts close on RxBus before opening the mobile login screen
				// prefilled with the linked number. This activity then finishes.
				MeFragment.logoutOperat();
				RxBus.getDefault().send("close");
				Bundle bundle = new Bundle();
				bundle.putString("mobile", mobile);
				Intent mobileIntent = new Intent(WalletIdentificationActivity.this, LoginInputMobilActivityNew.class);
				mobileIntent.putExtras(bundle);
				startActivity(mobileIntent);

				WalletIdentificationActivity.this.finish();
			}
		});

		chongfuInfo.setText(msg);
		grayBg.setVisibility(View.VISIBLE);
		grayBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void hideLostAlertAnim3() {
		int top = metrics.heightPixels / 2 + 200;
		ObjectAnimator.ofFloat(lostViewChongfu, "translationY",
				new float[] { top + 50, 0 }).setDuration(600).start();

		chongfuNext.setVisibility(View.GONE);
		btnNext.setVisibility(View.VISIBLE);
		grayBg.setVisibility(View.GONE);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				lostViewChongfu.setVisibility(View.GONE);
			}
		}, 590);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches the superclass, so it never closes the activity directly; it
		// opens the same confirm panel as the left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
			showLostAlertAnim2();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

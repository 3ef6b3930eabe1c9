/*
 * Binds a school account, read from scanned QR data, to a phone number, signing the user up and
 * logging them in along the way. When the base screen asks for an SMS code, CheckMobileTask first
 * checks the number's status and only hands back to the base SMS step if the number is not yet
 * bound. Once the base screen calls doNextStep with the mobile and code, ScanBindTask signs up by
 * mobile, binds the account under the returned session, then loads customer and e-card data. It
 * persists ECard, AXFUser, User and Session state before returning the bind response. mBindInfo
 * must be set in onCreate before doNextStep runs.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.os.Bundle;

import com.elrevan.Session;
import com.elrevan.axschool.App;
import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;
import com.elrevan.types.User;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

public class ScanBindAccountActivity extends BaseAccessAccountActivity {

	public static final String EXTRA_BIND_INFO = "bind_info";

	private ScanBindTask mScanBindTask;
	private QRCodeExt mBindInfo;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The launcher must supply this extra, because doRequest reads its school_code, account_no
		// and qrCode fields without a null check.
		mBindInfo = (QRCodeExt) getIntent().getSerializableExtra(EXTRA_BIND_INFO);
	}

	@Override
	public void doNextStep(String mobile, String smsCode) {
		mScanBindTask = new ScanBindTask(this);
		// The argument order must match the casts in doRequest: mobile, SMS code, then bind info.
		mScanBindTask.execute(mobile, smsCode, mBindInfo);
	}

	@Override
	public String getDialogTitle() {
		return "请先完善您的个人资料";
	}

	@Override
	public String getDialogTitle2() {
		return "验证码";
	}

	private class ScanBindTask extends DoAxfRequestTask<CommResponse> {
		protected ScanBindTask(Context context) {
			super(context);
		}

		@Override
		protected CommResponse doRequest(Object... objects) throws Throwable {
			String mobile = (String) objects[0];
			String smsCode = (String) objects[1];
			QRCodeExt info = (QRCodeExt) objects[2];
			BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
			// The signup call is sent with no session id, and the id it returns is then written
			// into this same request so the bind, customer and e-card calls run under the new
			// session.
			req.session_id = null;
			CustomerService.SignupMobileResponse signupMobileResponse = new CustomerService()
					.signupMobile(newExecuter(CustomerService.SignupMobileResponse.class), req, mobile, smsCode,
					App.app().uuid());
			// An empty session id is treated as a failed signup, so the response is thrown and no
			// bind request is made.
			if (Util.isEmpty(signupMobileResponse.session_id)) {
				throw new Executor.ParseResponseErrorException(signupMobileResponse);
			}
			req.session_id = signupMobileResponse.session_id;
			CommResponse bindAccountRes = new SchoolService()
					.scanBindAccount(newExecuter(CommResponse.class), req, info.school_code, info.account_no,
					info.qrCode);

			CustomerService.GetCustomerResponse getCustomerResponse = new CustomerService()
					.getCustomer(newExecuter(CustomerService.GetCustomerResponse.class), req);
			// A failed e-card lookup does not abort the bind; the error response is stored
			// instead, and ECard is saved in both cases.
			try {
				SchoolService.GetEcardinfoResponse eCardResponse = new SchoolService()
						.getEcardinfo(newExecuter(SchoolService.GetEcardinfoResponse.class), req);
				ECard.getInstance().seteCardInfo(eCardResponse.ecardInfo);
			} catch (Executor.ParseResponseErrorException ex) {
				ECard.getInstance().seteCardErrorInfo(ex.getResponse());
			}
			ECard.getInstance().save();

			// User and session state is written only after signup, bind and customer lookup have
			// all returned without throwing.
			AXFUser.getInstance().setAutoLogin(true);
			AXFUser.getInstance().setCustomerInfo(getCustomerResponse.info);
			User.getInstance().setLoginUserName(mobile);

			AXFUser.getInstance().save();
			User.getInstance().save();
			Session.getInstance().setId(signupMobileResponse.session_id);
			Session.getInstance().setState(Session.State.OK);
			Session.getInstance().save();

			return bindAccountRes;
		}

		@Override
		public void onLoadStart() {
			super.onLoadStart();
			updateNextStepButtonState(false, "绑定中...");
		}

		@Override
		public void onLoadEnd() {
			super.onLoadEnd();
			updateNextStepButtonState(true, "下一步");
		}

		@Override
		public void onSuccess(CommResponse result) {
			super.onSuccess(result);
			Util.showToastShort(getContext(), "绑定成功");
			// RESULT_OK tells the launching activity that the bind completed.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onError(Throwable t) {
			super.onError(t);
			// On any failure the entered SMS code is cleared, so the user must enter it again.
			clearSMSCode();
		}
	}

	@Override
	public String getViewName() {
		return "scan_bind";
	}

	@Override
	protected void inputSMSCode(final String mobile) {
		// The base SMS-code step starts only if the status check succeeds and the activity is
		// still open; for an already-bound number the task throws, and onSuccess never runs.
		CheckMobileTask task = new CheckMobileTask(this) {
			@Override
			public void onSuccess(CustomerService.GetMobileStatusResponse result) {
				super.onSuccess(result);
				if (!isFinishing()) {
					ScanBindAccountActivity.super.inputSMSCode(mobile);
				}
			}
		};
		task.execute(mobile);
	}

	private class CheckMobileTask extends DoAxfRequestTask<CustomerService.GetMobileStatusResponse> {
		protected CheckMobileTask(Context context) {
			super(context);
		}

		@Override
		protected CustomerService.GetMobileStatusResponse doRequest(Object... objects) throws Throwable {
			String mobile = (String) objects[0];
			BaseRequest baseRequest = new CustomerMessageFactory().createBaseRequest(getContext());
			CustomerService.GetMobileStatusResponse mobileStatusResponse = new CustomerService()
					.getMobileStatus(newExecuter(CustomerService.GetMobileStatusResponse.class), baseRequest, mobile);
			if (mobileStatusResponse.is_binded) {
				// The message says the number is already bound to a student account and cannot be
				// bound again.
				throw new DoRequestException("该手机号已经和学生账号绑定, 不能再次绑定");
			}
			return mobileStatusResponse;
		}

		@Override
		public void onLoadStart() {
			super.onLoadStart();
			// The send button is disabled while the check runs, which blocks repeated checks until
			// onLoadEnd re-enables it.
			mBtnSendSMSCode.setEnabled(false);
			mBtnSendSMSCode.setText("检查中...");
		}

		@Override
		public void onLoadEnd() {
			super.onLoadEnd();
			mBtnSendSMSCode.setEnabled(true);
			mBtnSendSMSCode.setText("下一步");
		}
	}
}

/*
 * Lets the user enter a phone number and an SMS security code, request a code, and have it checked
 * by the server. The send button validates the number and runs SendSMSTask, which requests a code
 * and, on success, starts a countdown on the button. The host calls getSession or
 * verifySecurityCodeCode; both validate both fields, store the given listener and run a task that
 * verifies the code, calling the listener's background method inside doRequest and its UI-thread
 * method in onSuccess. The session id and mode come from initialize, and onDetach cancels pending
 * tasks and destroys the countdown.
 */
package com.elrevan.axschool.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.sytalor.R;

import net.jalvaria.util.CountDownController;
import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.CommonService.VerifySmsSecuritycodeResponse;
import thrift.static_file.CommResponse;
import thrift.static_file.MessageFactory;

/**
 * 手机号验证Fragment，实现获取验证码和验证验证码功能
 * 
 */
public class VerifyMobileFragment extends BaseFragment{

	/**
	 * Button whose label and state are driven by mCountDownController.
	 */
	private TextView mBtnSendVerifyCode;
	//The number text
	private EditText mNumber;
	//The verify code text
	private EditText mVerifyCode;
	/**
	 * Latest send task, kept only so onDetach can cancel it.
	 */
	private SendSMSTask mSendSMSTask;
	/**
	 * Created in onCreateView and destroyed and nulled in onDetach.
	 */
	private CountDownController mCountDownController;

	/**
	 * Assigned by getSession before validation, and called by GetSessionTask both in the
	 * background and on the UI thread.
	 */
	private OnGotSessionListener mOnGotSessionListener;
	private OnVerifySuccessListener mOnVerifySuccessListener;
	private GetSessionTask mGetSessionTask;
	/**
	 * Picks the branch in SendSMSTask.doRequest; initialize replaces the GetSession default.
	 */
	private Mode mMode= Mode.GetSession;
	private VerifySMSTask mVerifySMSTask;
	/**
	 * Copied into the BaseRequest built by SendSMSTask and VerifySMSTask; GetSessionTask does not
	 * set it. It stays null until initialize is called.
	 */
	private String mSessionID;
	/**
	 * Kept so that a hint given before the view exists can be applied in onCreateView.
	 */
	private String mMobileHint;

	/**
	 * Maps a visual style to the layout that onCreateView inflates; Dark is the only constant.
	 */
	public static enum Style{
		Dark(com.elrevan.sytalor.R.layout.verify_mobile_fragment_dark);
		Style(int layoutID){
			this.layoutID = layoutID;
		}
		private int layoutID;
		public int getlayoutID(){
			return layoutID;
		}
	}

	public static enum Mode{
		GetSession,
		VerifyMobile
	}

	public static interface OnGotSessionListener{
		public void onGotSessionInBackground(String mobile, String code, String sessionToken) throws Throwable;
		public void onGotSessionInUIThread(String mobile, String code, String sessionToken);
	}
	public static interface OnVerifySuccessListener{
		public void onVerifySuccessInBackground(String mobile, String code) throws Throwable;
		public void onVerifySuccessInUIThread(String mobile, String code);
	}
	@Override
	@SuppressLint("WrongViewCast")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout comes from getStyle, so a subclass that overrides getStyle changes the
		// inflated view.
		View view = inflater.inflate(getStyle().getlayoutID(), container, false);

		mBtnSendVerifyCode = (TextView)view.findViewById(R.id.btn_send_verify_code);
		mNumber = (EditText)view.findViewById(R.id.number);
		mVerifyCode = (EditText)view.findViewById(R.id.verify_code);
		// The idle label is set before reset so that the button starts out showing it.
		mCountDownController = new CountDownController(getActivity(), mBtnSendVerifyCode);
		mCountDownController.setNormalText("获取验证码");
		mCountDownController.reset();
		mBtnSendVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				sendSMS();
			}

		});
		//apply a hint that was set before the view was created
		if(Util.isEnabled(mMobileHint)){
			mNumber.setHint(mMobileHint);
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pending tasks are cancelled so their callbacks do not reach a fragment that has no
		// activity; nulling the fields lets a later attach start fresh.
		if(null != mSendSMSTask){
			mSendSMSTask.cancel(true);
			mSendSMSTask = null;
		}
		if(null != mVerifySMSTask){
			mVerifySMSTask.cancel(true);
			mVerifySMSTask = null;
		}
		if(null != mGetSessionTask){
			mGetSessionTask.cancel(true);
			mGetSessionTask = null;
		}
		if(null != mCountDownController){
			mCountDownController.destroy();
			mCountDownController = null;
		}
	}
	
	private void sendSMS() {
		String number;
		try {
			// The number is checked against the pattern [0-9]{11}; on failure the exception's
			// message is shown as a toast and no request is sent.
			number = Util.getInputAndCheck(mNumber, "[0-9]{11}",
					null, "请输入正确的手机号", true, true);
		} catch (Util.IllegalInputException e) {
			Util.showToastShort(getActivity(), e.getMessage());
			return;
		}

		// Created without a loading indicator; onLoadStart instead sets the button to a sending
		// state.
		mSendSMSTask = new SendSMSTask(this, false);
		mSendSMSTask.execute(number);
	}
	
	/**
	 * Validates the number and the 4-digit code, then verifies them without a session id; the
	 * success token reaches the listener's two callbacks.
	 */
	public void getSession(OnGotSessionListener onGotSessionListener){
		mOnGotSessionListener = onGotSessionListener;
		final String mobile;
		final String code;
		try {
			mobile = getMobile();
			code = getSecurityCode();
		} catch (Util.IllegalInputException e) {
			Util.showToastShort(getActivity(), e.getMessage());
			return;
		}
		mGetSessionTask = new GetSessionTask(getActivity());
		mGetSessionTask.execute(mobile, code);
	}
	/**
	 * Like getSession, but the request carries mSessionID and the listener receives only the
	 * mobile number and the code.
	 */
	public void verifySecurityCodeCode(OnVerifySuccessListener listener){
		mOnVerifySuccessListener = listener;

		final String mobile;
		final String code;
		try {
			mobile = getMobile();
			code = getSecurityCode();
		} catch (Util.IllegalInputException e) {
			Util.showToastShort(getActivity(), e.getMessage());
			return;
		}
		mVerifySMSTask = new VerifySMSTask(getActivity());
		mVerifySMSTask.execute(mobile, code);
	}

	private class SendSMSTask extends LoadingDoAxfRequestTask<CommResponse>{


		public SendSMSTask(BaseFragment fragment, boolean showLoading) {
			super(fragment.getActivity(), showLoading);
		}

		@Override
		protected CommResponse doRequest(Object... args) throws Throwable {
			final String mobile = (String)args[0];
			// A fresh BaseRequest is built for each call, using the activity as context and
			// carrying mSessionID.
			final BaseRequest req = new MessageFactory().create(VerifyMobileFragment.this.getActivity(), BaseRequest.class);
			req.session_id = mSessionID;
			CommResponse response = null;
			switch (mMode) {
			case GetSession:
				response = new CommonService().sendSmsSecuritycode(newExecuter(CommResponse.class), req, mobile);
				break;
			case VerifyMobile:
				response = new CommonService().sendSmsSecuritycode(newExecuter(CommResponse.class), req, mobile);
				break;
			}
			return response;
		}
		@Override
		public void onSuccess(CommResponse baseResponse) {
			super.onSuccess(baseResponse);
			// The toast and the countdown run only while the fragment still has an activity.
			if(null != VerifyMobileFragment.this.getActivity()){
				Util.showToastShort(VerifyMobileFragment.this.getActivity(), "验证码已发送");
				mCountDownController.startCountDown();
			}
		}
		@Override
		public void onError(Throwable t) {
			super.onError(t);
			// Returns the button to its idle state so the user can request a code again.
			mCountDownController.reset();
		}
		@Override
		public void onLoadStart() {
			super.onLoadStart();
			mCountDownController.setState("发送中...", false);
		}
		@Override
		public boolean isViewValid() {
			boolean isValid = true;
			if(VerifyMobileFragment.this.getActivity() == null){
				isValid = false;
			}
			if(!isValid){
				Log.w("Check is fragment is valid", "Fragment is not valid");
			}
			return isValid;
		}
	};

	public String getSecurityCode() throws Util.IllegalInputException{
		// The same field check as sendSMS, but for mVerifyCode with the pattern [0-9]{4}.
		return Util.getInputAndCheck(mVerifyCode, "[0-9]{4}", null, "请输入正确的验证码", true, true);
	}
	public String getMobile() throws Util.IllegalInputException{
		return Util.getInputAndCheck(mNumber, "[0-9]{11}", null, "请输入正确的手机号", true, true);
	}

	/**
	 * Verifies mobile and code without setting session_id and passes the returned success_token to
	 * mOnGotSessionListener.
	 */
	private class GetSessionTask extends LoadingDoAxfRequestTask<VerifySmsSecuritycodeResponse> {

		private String mobile;
		private String code;

		public GetSessionTask(Context context) {
			super(context);
		}

		@Override
		protected VerifySmsSecuritycodeResponse doRequest(Object... args) throws Throwable {
			// Stored in fields so that onSuccess can pass the same values to the UI-thread
			// callback.
			mobile = (String)args[0];
			code = (String)args[1];
			final BaseRequest req = new MessageFactory().create(VerifyMobileFragment.this.getActivity(), BaseRequest.class);
			VerifySmsSecuritycodeResponse response = new CommonService().verifySmsSecuritycode(
					newExecuter(VerifySmsSecuritycodeResponse.class),
					req,
					mobile,
					code);
			// Runs on the background thread before the response is returned; an exception thrown
			// here propagates out of doRequest.
			mOnGotSessionListener.onGotSessionInBackground(mobile, code, response.success_token);
			return response;
		}
		@Override
		public void onSuccess(VerifySmsSecuritycodeResponse verifyResult) {
			super.onSuccess(verifyResult);
			mOnGotSessionListener.onGotSessionInUIThread(mobile, code, verifyResult.success_token);
		}
	};

	/**
	 * Verifies mobile and code with session_id set from mSessionID, then notifies
	 * mOnVerifySuccessListener in both phases.
	 */
	private class VerifySMSTask extends LoadingDoAxfRequestTask<VerifySmsSecuritycodeResponse> {

		private String mobile;
		private String code;

		public VerifySMSTask(Context context) {
			super(context);
		}

		@Override
		protected VerifySmsSecuritycodeResponse doRequest(Object... args) throws Throwable {
			this.mobile = (String)args[0];
			this.code = (String)args[1];
			final BaseRequest req = new MessageFactory().create(VerifyMobileFragment.this.getActivity(), BaseRequest.class);
			req.session_id = mSessionID;
			VerifySmsSecuritycodeResponse response = new CommonService().verifySmsSecuritycode(
					newExecuter(VerifySmsSecuritycodeResponse.class),
					req,
					mobile,
					code);
			// Any exception from the listener propagates out of doRequest, just as an exception
			// from the verify call does.
			mOnVerifySuccessListener.onVerifySuccessInBackground(mobile, code);
			return response;
		}
		@Override
		public void onSuccess(VerifySmsSecuritycodeResponse verifyResult) {
			super.onSuccess(verifyResult);
			mOnVerifySuccessListener.onVerifySuccessInUIThread(mobile, code);
		}
	};

	@Override
	public String getTitle() {
		return "验证手机号Fragment";
	}

	public Style getStyle(){
		return Style.Dark;
	}

	/**
	 * loginID becomes the session id for later requests, so call this before sending or verifying.
	 */
	public void initialize(String loginID, Mode mode) {
		mSessionID = loginID;
		mMode = mode;
	}

	/**
	 * Writes to mNumber, which exists only after onCreateView.
	 */
	public void setMobile(String mobile){
		mNumber.setText(mobile);
	}

	/**
	 * Usable before or after view creation: the value is stored and applied now if the field
	 * exists.
	 */
	public void setMobileHint(String name) {
		mMobileHint = name;
		if(null != mNumber){
			mNumber.setHint(name);
		}
	}
	
	/**
	 * Like setMobile, this needs the view to have been created.
	 */
	public void setMobileEditable(boolean enable){
		mNumber.setEnabled(enable);
	}
}

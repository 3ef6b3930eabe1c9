/*
 * Collects a name, a student number and, when the account lists credential types, a credential
 * type and number, then submits them to open an account through AxfQRPayService. initView fills
 * the form from the account held in GlobalData and locks fields that are already verified, and
 * initSpinner sets up the credential type chooser. Tapping next runs commitOpenOcpAccount, which
 * validates the form and calls open_account. An error containing AS1608 leads to
 * get_customer_types, whose dialogs let the user pick a customer type and resubmit with its id.
 * Success stores the returned account and reports it through Callback, while other errors slide in
 * a message panel.
 */
package com.elrevan.sytalor.app.ocp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.AxfQRPayService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.ocp.AxfQRPayAccount;
import com.obtaza.modellib.thrift.ocp.CredentialType;
import com.obtaza.modellib.thrift.ocp.CustomerTypes;
import com.google.gson.Gson;
import com.elrevan.sytalor.BaseRealmFragment;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiException;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.LoadingDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OcpVerFragment extends BaseRealmFragment {

    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_id)
    EditText edId;
    @Bind(R.id.ed_stu_no)
    EditText edStuNo;
    @Bind(R.id.next)
    Button next;

    private static int mState = 1;//1表示初始收起状态

    @Bind(R.id.tv_info)
    TextView tvInfo;
    @Bind(R.id.not_me)
    TextView notMe;
    @Bind(R.id.tv_lost_err_text)
    TextView tvLostErrText;
    @Bind(R.id.next2)
    Button next2;
    @Bind(R.id.diss)
    TextView diss;
    @Bind(R.id.lostView)
    LinearLayout lostView;
    @Bind(R.id.grayBg)
    View grayBg;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.tv_lost_err_text2)
    TextView tvLostErrText2;
    @Bind(R.id.next3)
    Button next3;
    @Bind(R.id.lostView2)
    LinearLayout lostView2;
    private DisplayMetrics metrics;
    /**
     * Set through setCallback and called only when open_account gets a success code; if it is
     * null, a success just updates ocpAccount.
     */
    private Callback mCallback;

    @Bind(R.id.select_card)
    ImageView selectCard;
    @Bind(R.id.ll_type)
    LinearLayout llType;
    @Bind(R.id.ll_no)
    LinearLayout llNo;

    /**
     * Shared state for the whole screen: read by initView and initSpinner for prefills, read at
     * submit time to resolve the credential, and replaced by the account a successful open
     * returns.
     */
    private AxfQRPayAccount ocpAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.ocp_ver_fragment;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onOcpOpenSuccess(AxfQRPayAccount ocpAccount);
    }

    /**
     * Each request replaces this dialog, so the dismiss calls in the handlers close the dialog
     * that the most recent request showed.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        ButterKnife.bind(this, v);

        loadingDialog = new LoadingDialog(getContext());
        metrics = getResources().getDisplayMetrics();

        // Every prefill and every credential choice below comes from the account loaded here.
        ocpAccount = GlobalData.get().getAxfQRPayAccount();
        // View.setBackground, which initSpinner calls, exists only from API 16 (JELLY_BEAN), so
        // older devices skip the credential chooser setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            initSpinner();
        }

        // With no supported types, both rows are hidden. commitOpenOcpAccount then skips the
        // number check because llType is not visible, and no credential info is sent.
        if (ocpAccount.supported_credential_type == null || ocpAccount.supported_credential_type.size() == 0) {
            llType.setVisibility(View.GONE);
            llNo.setVisibility(View.GONE);
        }

        if (ocpAccount.name == null || TextUtils.isEmpty(ocpAccount.name)) {

        } else {
            // A known name is prefilled and the not-me link shown, which opens the help panel; a
            // verified name can no longer be edited.
            edName.setText(ocpAccount.name);
            notMe.setVisibility(View.VISIBLE);
            if (ocpAccount.name_verified) {
                edName.setEnabled(false);
            }
        }

        if (ocpAccount.student_no == null || TextUtils.isEmpty(ocpAccount.student_no)) {

        } else {
            // The student number is prefilled but stays editable.
            edStuNo.setText(ocpAccount.student_no);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means no customer type id; an id is supplied only on the retry that
                // get_customer_types starts.
                commitOpenOcpAccount(null);
            }
        });

        notMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLostAlertAnim();
            }
        });
    }

    private void commitOpenOcpAccount(String id) {
        // Checks run in the order name, student number, credential number and stop at the first
        // empty field with a toast. The credential check applies only while the type row is
        // visible, and its toast uses the type title shown in tvInfo.
        if (TextUtils.isEmpty(edName.getText().toString())) {
            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edStuNo.getText().toString())) {
            Toast.makeText(getContext(), "请输入学号", Toast.LENGTH_SHORT).show();
        } else if (llType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edId.getText().toString())) {
            Toast.makeText(getContext(), "请输入" + tvInfo.getText().toString().trim(), Toast.LENGTH_SHORT).show();
        } else {

            // Stays null when there are no supported types or when the shown title matches none of
            // them, and open_account then leaves out credential_info.
            CredentialInfo credentialInfo = null;
            if (ocpAccount != null && ocpAccount.supported_credential_type != null && ocpAccount.supported_credential_type.size() > 0) {
                for (int i = 0 ; i < ocpAccount.supported_credential_type.size() ; i++){
                    // The chooser only writes a title into tvInfo, so the type is found by
                    // comparing that title with each supported type's title; the first match is
                    // used.
                    if (tvInfo.getText().toString().trim().equals(ocpAccount.supported_credential_type.get(i).title)){
                        credentialInfo = new CredentialInfo();
                        credentialInfo.type_code = ocpAccount.supported_credential_type.get(i).verify_type_code;
                        // A stored credential number is sent as is while the edit box still shows
                        // its masked form from getIDValue and the stored type is chosen. Otherwise
                        // the typed number is sent.
                        if (!TextUtils.isEmpty(ocpAccount.credential_no)
                                && edId.getText().toString().trim().equals(getIDValue(ocpAccount.credential_no))
                                && credentialInfo.type_code.equals(ocpAccount.credential_type)) {
                            credentialInfo.account = ocpAccount.credential_no;
                        } else {
                            credentialInfo.account = edId.getText().toString().trim();
                        }
                        break;
                    }
                }
            }


            // The id is passed on as cust_type_id.
            open_account(edName.getText().toString().trim(), edStuNo.getText().toString().trim(), credentialInfo, id);
        }
    }

    private void initSpinner() {

        if (ocpAccount != null && (ocpAccount.supported_credential_type != null && ocpAccount.supported_credential_type.size() > 0)) {

            // Without both a stored type and a stored number, the first supported type is shown as
            // the default choice.
            if (ocpAccount.credential_type == null || ocpAccount.credential_no == null) {

                tvInfo.setText(ocpAccount.supported_credential_type.get(0).title);
            } else {
                // Each supported type whose code equals the stored type sets the title and fills
                // the box with the masked number from getIDValue. commitOpenOcpAccount later spots
                // that mask and sends the stored number in its place.
                for (int i = 0; i < ocpAccount.supported_credential_type.size(); i++) {
                    if (ocpAccount.supported_credential_type.get(i).verify_type_code.equals(ocpAccount.credential_type)) {
                        tvInfo.setText(ocpAccount.supported_credential_type.get(i).title);
                        edId.setText(getIDValue(ocpAccount.credential_no));
                    }
                }
                // Once the ID is verified, both the number box and the type chooser are locked.
                if (ocpAccount.id_card_verified) {
                    edId.setEnabled(false);

                    tvInfo.setEnabled(false);
                }
            }


            // With exactly one type there is nothing to choose, so the label gets a plain
            // background, loses its compound drawables and gets no click handler.
            if (ocpAccount != null && (ocpAccount.supported_credential_type != null && ocpAccount.supported_credential_type.size() == 1)) {
                tvInfo.setBackground(getResources().getDrawable(R.drawable.payment_not_check_edittext));
                tvInfo.setCompoundDrawables(null, null, null, null);
            } else {

                tvInfo.setBackground(getResources().getDrawable(R.drawable.input_phone_s));
                selectCard.setVisibility(View.VISIBLE);
                // Reverses the account's type list in place, and this reversed list is what
                // OcpVerDialog receives. The default title at the top of this method was picked
                // before the reversal, and the title lookup in commitOpenOcpAccount later walks
                // the reversed order.
                Collections.reverse(ocpAccount.supported_credential_type);
                final OcpVerDialog ocpVerDialog = new OcpVerDialog(getContext(), ocpAccount.supported_credential_type);
                tvInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ocpVerDialog.show();

                        // The listener is set again on every tap. A picked type only changes the
                        // label text, and its code is resolved from that title at submit time.
                        ocpVerDialog.setOnNextListener(new OcpVerDialog.OnNextListener() {
                            @Override
                            public void onNext(CredentialType credentialType) {
                                tvInfo.setText(credentialType.title);
                            }
                        });
                    }
                });
            }

        }


    }

    public static final int SHRINK_UP_STATE = 1;//收起
    public static final int SPREAD_STATE = 2;//展开

    public static final int MAX_LINE = 3;





    /**
     * Gson target for get_customer_types replies, so the field names must match the JSON keys.
     */
    public static class UserTypesResp {
        public BaseResponse resp;
        public List<CustomerTypes> customer_types;
    }

    /**
     * Gson target for open_account replies; account is the opened account that is handed to the
     * callback.
     */
    public static class OpenResp {
        public BaseResponse resp;
        public AxfQRPayAccount account;
    }

    /**
     * Put into the request map as an object under credential_info. type_code holds a supported
     * type's verify_type_code and account holds the credential number.
     */
    public static class CredentialInfo {
        public String type_code;
        public String account;

        @Override
        public String toString() {
            return "CredentialInfo{" +
                    "type_code='" + type_code + '\'' +
                    ", account='" + account + '\'' +
                    '}';
        }
    }

    private void open_account(String name, String stu_no, CredentialInfo credentialInfo, String cust_type_id) {

        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();

        // The base URL is set on RetrofitFactory before ApiFactory creates the service for this
        // call.
        RetrofitFactory.setBaseUrl("https://appserver.payments.example/app-service/2.0.5/");
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("student_no", stu_no);
        // Optional keys are left out entirely rather than sent as null, so a first attempt carries
        // no cust_type_id key.
        if (credentialInfo != null) {
            params.put("credential_info", credentialInfo);
        }
        if (cust_type_id != null) {
            params.put("cust_type_id", cust_type_id);
        }
        // The signature comes from a second getRequestParams call on the same map. The request
        // runs on a new thread, and results come back on the main thread, where views and dialogs
        // are touched.
        ApiFactory.getFactory().create(AxfQRPayService.class)
                .open_account(NetUtils.getRequestParams(getActivity(), params)
                        , NetUtils.getSign(NetUtils.getRequestParams(getActivity(), params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getContext(), false, null) {
                    @Override
                    public void onNext(Object o) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        // Gson parses the result's toString text into OpenResp. Only code AS0000
                        // counts as success; any other code in a normal reply does nothing more.
                        OpenResp resp = gson.fromJson(o.toString(), OpenResp.class);
                        if (resp.resp.resp_code.equals("AS0000")) {
                            // The returned account replaces the local copy before the callback
                            // receives it.
                            ocpAccount = resp.account;
                            if (mCallback != null) {
                                mCallback.onOcpOpenSuccess(resp.account);
                            }


                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The error text is searched for AS1608. On a match the user is asked to
                        // pick a customer type instead of being shown an error.
                        if (e.toString().contains("AS1608")) {
                            get_customer_types(stu_no);
                        } else {
                            if (e instanceof ApiException) {
                                // A relogin error sends relogin_broadcast and finishes the host
                                // activity. Any other error shows its message in the second
                                // slide-in panel.
                                if (((ApiException) e).mErrorCode == ApiException.RELOGIN) {
                                    mContext.sendBroadcast(new Intent("relogin_broadcast"));
                                    ((Activity)mContext).finish();
                                } else {
                                    showLostAlertAnim2(e.getMessage());
                                }
                            } else {
                                showLostAlertAnim2(e.getMessage());
                            }
                        }
                    }
                });

    }

    private void get_customer_types(String stu_no) {
        // Same request pattern as open_account, with the student number as the only parameter.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        RetrofitFactory.setBaseUrl("https://appserver.payments.example/app-service/2.0.5/");
        Map<String, Object> params = new HashMap<>();
        params.put("student_no", stu_no);
        ApiFactory.getFactory().create(AxfQRPayService.class)
                .get_customer_types(NetUtils.getRequestParams(getActivity(), params)//
                        , NetUtils.getSign(NetUtils.getRequestParams(getActivity(), params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(getContext(), true, null) {
                    @Override
                    public void onNext(Object o) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        UserTypesResp resp = gson.fromJson(o.toString(), UserTypesResp.class);
                        // On success the user picks a customer type and confirms it in
                        // OcpVerifyDialog. commit closes both dialogs and resubmits through
                        // commitOpenOcpAccount with that type's id, which checks the current form
                        // again.
                        if (resp.resp.resp_code.equals("AS0000")) {
                            final OcpUserTypeDialog ocpUserTypeDialog = new OcpUserTypeDialog(getContext(), resp.customer_types);
                            ocpUserTypeDialog.show();
                            ocpUserTypeDialog.setOnNextListener(new OcpUserTypeDialog.OnNextListener() {
                                @Override
                                public void onNext(final CustomerTypes customerTypes) {

                                    final OcpVerifyDialog ocpVerifyDialog = new OcpVerifyDialog(getContext(), customerTypes);

                                    ocpVerifyDialog.show();
                                    ocpVerifyDialog.setListener(new OcpVerifyDialog.selectItem() {
                                        @Override
                                        public void commit() {
                                            if (ocpVerifyDialog != null)
                                                ocpVerifyDialog.dismiss();
                                            if (ocpUserTypeDialog != null)
                                                ocpUserTypeDialog.dismiss();

                                            commitOpenOcpAccount(customerTypes.id);

                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Unlike open_account, errors here go on to BaseSubscriber's own handling
                        // after the dialog closes.
                        super.onError(e);
                    }
                });

    }

    // Masks the middle of an 18-character ID number
    private String getIDValue(String idStr) {
        // Only length 18 is masked: an 18-character value becomes its first 2 characters, 14
        // asterisks and its last 2, so it stays 18 long. Other lengths are returned unchanged, and
        // null stays null.
        String value;
        if (idStr != null) {
            if (idStr.length() != 18) {
                value = idStr;
            } else {
                value = idStr.substring(0, 2) + "**************" + idStr.substring(idStr.length()
                        - 2);
            }
        } else {
            value = null;
        }
        return value;
    }

    private void showLostAlertAnim() {
        lostView.setVisibility(View.VISIBLE);
        // The panel slides down from its laid-out place by half the screen height plus 250 px. On
        // a 1920 px tall screen that is 960 + 200 + 50 = 1210 px, over 600 ms.
        final int screenHori = metrics.heightPixels / 2 + 200;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lostView, "translationY", 0,
                screenHori + 50);
        objectAnimator.setDuration(600);
        objectAnimator.start();
        next2.setVisibility(View.VISIBLE);
        diss.setVisibility(View.VISIBLE);
        diss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLostAlertAnim();
            }
        });
        next2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the dialer with a fixed service number.
                call("400-000-0000");
            }
        });
        grayBg.setVisibility(View.VISIBLE);
        // An empty click listener makes the gray overlay take the taps, so the form beneath can't
        // be used while the panel is open.
        grayBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    private void showLostAlertAnim2(String str) {
        lostView2.setVisibility(View.VISIBLE);
        // Same slide as showLostAlertAnim but for the error panel, whose only button closes it.
        final int screenHori = metrics.heightPixels / 2 + 200;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lostView2, "translationY", 0,
                screenHori + 50);
        objectAnimator.setDuration(600);
        objectAnimator.start();
        next3.setVisibility(View.VISIBLE);
        next3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLostAlertAnim2();
            }
        });

        // Shows the message of the failed request in the panel.
        text.setText(str);
        grayBg.setVisibility(View.VISIBLE);
        grayBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    private void hideLostAlertAnim2() {
        // Animates back from the shown offset to 0. The panel is hidden after 590 ms, just before
        // the 600 ms slide ends, so it disappears at its resting place.
        final int screenHori2 = metrics.heightPixels / 2 + 200;
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(lostView2, "translationY",
                screenHori2 + 50, 0);
        objectAnimator2.setDuration(600);
        objectAnimator2.start();
        next3.setVisibility(View.GONE);
        grayBg.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lostView2.setVisibility(View.GONE);
            }
        }, 590);
    }

    private void call(String str) {
        Intent intent = new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:" + str));
        // ACTION_DIAL only fills in the dialer and doesn't place the call, and the new-task flag
        // starts it in a separate task. The help panel is closed right after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        hideLostAlertAnim();
    }

    private void hideLostAlertAnim() {
        // Mirror of hideLostAlertAnim2 for the help panel, which also hides its two buttons and
        // the overlay.
        final int screenHori2 = metrics.heightPixels / 2 + 200;
        final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(lostView, "translationY",
                screenHori2 + 50, 0);
        objectAnimator2.setDuration(600);
        objectAnimator2.start();
        next2.setVisibility(View.GONE);
        diss.setVisibility(View.GONE);
        grayBg.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lostView.setVisibility(View.GONE);
            }
        }, 590);
    }

}

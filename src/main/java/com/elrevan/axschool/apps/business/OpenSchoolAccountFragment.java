/*
 * Shows the form for binding a School-type business account, submits it, and then refreshes the
 * cached customer, e-card and credit data. initViews embeds the School input fragment from
 * BusinessManager and watches its edit texts so the submit button is enabled only while every
 * field passes Util.isEnabled. A click runs BindSchoolCardTask: doRequest opens the account and
 * makes three best-effort refreshes. A successful e-card refresh already broadcasts
 * customer_updated and starts BackGroundService.updateAll. The success handlers post ECard
 * business indexes on EventBus at most once, using the eCardIndexPosted flag, and onError offers
 * migrateAccount when the student account is bound to another phone number.
 */
package com.elrevan.axschool.apps.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.elrevan.axschool.BackGroundService;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.types.BusinessOpenFragment;
import com.elrevan.types.ECard;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.Util;

import org.greenrobot.eventbus.EventBus;

import thrift.auto_gen.axinpay_axindai.AXinDaiService;
import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_business.AccountInfoItem;
import thrift.auto_gen.axinpay_business.AccountVerifyItem;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_business.BusinessService;
import thrift.auto_gen.axinpay_business.BusinessType;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_school.ECardInfo;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;

public class OpenSchoolAccountFragment extends BaseOpenAccountFragment {

    /**
     * Public key constants for passing a business or business account; nothing in this class reads
     * them.
     */
    public static final String EXTRA_BUSINESS = "business";

    public static final String EXTRA_BUSINESS_ACCOUNT = "bus_acc";

    private EditText mSchoolIdEdit;
    private EditText mNameEdit;
    private EditText mStuPwdEdit;
    private View mReBindCardView;
    private Button mSubmitBtn;
    private List<EditText> mInputEditTxtList;
    /**
     * Verify items for the School account type, loaded in initViews; doRequest loads its own copy.
     */
    private List<AccountVerifyItem> mAccountOpenItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view; the soft keyboard starts hidden.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_bind_fragment, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mAccountOpenItem = BusinessManager.getInstance(getActivity()).getAccountOpenItemFromType(BusinessAccountType.School);
        // Always the School input view, regardless of getBusinessAccount(), so field order follows
        // the School verify items.
        BusinessOpenFragment fragment = (BusinessOpenFragment) BusinessManager.getInstance(getActivity()).getOpenBusinessAccountInputView(BusinessAccountType.School);
        getChildFragmentManager().beginTransaction().replace(R.id.input_fragment, fragment).commit();
        mInputEditTxtList = fragment.getAllAXEditText();
        for (EditText item : mInputEditTxtList) {
            item.addTextChangedListener(inputTextWatcher);
        }
        mReBindCardView = view.findViewById(R.id.btn_merge_account);
        mSchoolIdEdit = (EditText) view.findViewById(R.id.stu_id_edit);
        mNameEdit = (EditText) view.findViewById(R.id.stu_name_edit);
        mStuPwdEdit = (EditText) view.findViewById(R.id.stu_name_pwd_edit);
        mSubmitBtn = (Button) view.findViewById(R.id.submit_btn);
        mReBindCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                migrateAccount();
            }


        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnBindClick(v);
            }
        });
        // Starts disabled; only inputTextWatcher enables it, so with no edit texts the button
        // stays disabled.
        mSubmitBtn.setEnabled(false);
    }

    /**
     * A new task per click; the overrides drive the button and add post-success work on top of the
     * task's own onSuccess.
     */
    public void onBtnBindClick(View view) {
        BindSchoolCardTask task = new BindSchoolCardTask(getActivity()) {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                mSubmitBtn.setText("加载中...");
                mSubmitBtn.setEnabled(false);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mSubmitBtn.setText("确定");
                // Re-enabled once the request ends, whatever its outcome, without rechecking the
                // fields.
                mSubmitBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(CommResponse commResponse) {
                // super.onSuccess already sends customer_updated, and this method sends it again
                // below, followed by a forced BackGroundService.updateAll.
                super.onSuccess(commResponse);
                Util.showToastLong(getContext(), "绑定成功");
                // Uses the cached customer info. If the refresh in doRequest failed, this is the
                // list from before the bind. Skipped when doRequest already posted the indexes.
                for (int i = 0; !eCardIndexPosted && i < AXFUser.getInstance().getCustomerInfo().businesses.size(); i++) {
                    if (AXFUser.getInstance().getCustomerInfo().businesses.get(i).type == BusinessType.ECard) {
                        EventBus.getDefault().post(i);
                    }
                }
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
                BackGroundService.updateAll(getContext(), true);
            }
        };
        task.execute();
    }

    TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One result per field, e.g. fields "123", "" and "abc" give [true, false, true] if
            // blank fails Util.isEnabled, which disables the button.
            ArrayList<Boolean> legalInputValue = new ArrayList<>();
            for (EditText editText : mInputEditTxtList) {
                legalInputValue.add(Util.isEnabled(editText.getText().toString().trim()));
            }
            if (legalInputValue.contains(false)) {
                mSubmitBtn.setEnabled(false);
            } else {
                mSubmitBtn.setEnabled(true);
            }

        }
    };

    /**
     * Runs the School open-account request and follow-up refreshes; overridden in onBtnBindClick
     * for button state and post-success work.
     */
    private class BindSchoolCardTask extends LoadingDoAxfRequestTask<CommResponse> {

        ECardInfo eCardInfo;

        /**
         * Set only after doRequest has posted ECard indexes from a fresh customer list; onSuccess
         * reads it to avoid posting them a second time.
         */
        boolean eCardIndexPosted;

        public BindSchoolCardTask(Context context) {
            super(context, false);
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();


        }

        /**
         * Only the open-account call can fail the task; each refresh after it swallows its own
         * exceptions, so the bind still reports success if they fail.
         */
        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            BaseRequest baseRequest = new CustomerMessageFactory().createBaseRequest(getContext());
            List<AccountInfoItem> list = new ArrayList<>();
            List<AccountVerifyItem> mAccountOpenItem = BusinessManager.getInstance(getActivity()).getAccountOpenItemFromType(BusinessAccountType.School);
            if (mAccountOpenItem != null) {
                // Values are paired by position: with three verify items, item 0 takes the trimmed
                // text of field 0, so the edit-text list must be at least as long as the item
                // list.
                for (int i = 0; i < mAccountOpenItem.size(); i++) {
                    AccountInfoItem infoItem = new AccountInfoItem();
                    infoItem.name = mAccountOpenItem.get(i).name;
                    infoItem.title = mAccountOpenItem.get(i).title;
                    infoItem.value = mInputEditTxtList.get(i).getText().toString().trim();
                    list.add(infoItem);
                }
            }

            // An exception here skips every update below and goes to onError.
            BusinessService.OpenBusinessAccountResponse resp = new BusinessService().openBusinessAccount(
                    newExecuter(BusinessService.OpenBusinessAccountResponse.class),
                    baseRequest,
                    BusinessAccountType.School,
                    (ArrayList) list
            );

            // Stored before the customer refresh, so the new account is cached even if that
            // refresh fails.
            AXFUser.getInstance().updateBusinessAccount(resp.account);
            try {
                CustomerService.GetCustomerResponse getCustomerResponse = new CustomerService().getCustomer(
                        newExecuter(CustomerService.GetCustomerResponse.class),
                        baseRequest
                );
                AXFUser.getInstance().setCustomerInfo(getCustomerResponse.info);
                // Posts the index of each ECard business in the refreshed list; if getCustomer
                // throws, the flag stays false and onSuccess posts from the cached list instead.
                for (int i = 0; i < getCustomerResponse.info.businesses.size(); i++) {
                    if (getCustomerResponse.info.businesses.get(i).type == BusinessType.ECard) {
                        EventBus.getDefault().post(i);
                    }
                }
                // Set after the loop, so a failure anywhere above leaves it false.
                eCardIndexPosted = true;

            } catch (Exception e) {
            }


            try {
                SchoolService.GetEcardinfoResponse getEcardinfoResponse = new SchoolService().getEcardinfo(newExecuter(SchoolService.GetEcardinfoResponse.class),
                        baseRequest);
                eCardInfo = getEcardinfoResponse.ecardInfo;
                ECard.getInstance().seteCardInfo(eCardInfo);
                // Runs only when the e-card fetch succeeds, so listeners and background updates
                // see the new card info before the task finishes.
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
                BackGroundService.updateAll(getContext(), true);
            } catch (Executor.ParseResponseErrorException e) {
                // Keeps the server's error response in ECard; other failures leave ECard
                // unchanged.
                ECard.getInstance().seteCardErrorInfo(e.getResponse());
            } catch (Exception e) {
            }


            try {
                AXinDaiService.GetCreditResponse getCreditResponse = new AXinDaiService().getCredit(newExecuter(AXinDaiService.GetCreditResponse.class),
                        baseRequest);
                AxdCredit.getInstance().setCredit(getCreditResponse.credit);
            } catch (Exception e) {
            }

            // Saves ECard in every path that reaches here, including when only an error response
            // was stored.
            ECard.getInstance().save();
            return resp;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            // Broadcasts for every successful bind, even when the e-card refresh failed and sent
            // nothing.
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
        }

        @Override
        public void onError(Throwable t) {
            if (t instanceof Executor.ParseResponseErrorException) {
                int code = ((Executor.ParseResponseErrorException) t).getCode();
                //学生账号已绑定到其它手机号时，提示更换绑定
                if (code == -2 ||
                        (code == -1 &&
                                t.getMessage() != null &&
                                t.getMessage().contains("存在绑定关系"))) {
                    SimpleDialog dlg = new SimpleDialog(getContext());
                    dlg.setTitle("提示");
                    dlg.setMessage("您的学生账号已经绑定到其它手机号, 是否需要重新绑定到当前登录手机号? ");
                    dlg.setPositiveButton("前往更换绑定", new SimpleDialog.OnButtonClickListener() {
                        @Override
                        public boolean onClick(View view) {
                            // migrateAccount is deferred 400 ms after the tap instead of running
                            // inside the dialog callback.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    migrateAccount();
                                }
                            }, 400);
                            return true;
                        }
                    });
                    dlg.setNegativeButton("取消", null);
                    dlg.show();
                    // Skips super.onError so the error is not reported a second time after the
                    // dialog.
                    return;
                }
            }
            super.onError(t);
        }
    }

}

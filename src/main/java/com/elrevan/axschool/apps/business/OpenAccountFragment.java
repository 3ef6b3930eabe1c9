/*
 * Shows the form for opening a business account of the type given by getBusinessAccount(), submits
 * it, then refreshes the cached customer, e-card and credit data. initViews embeds the
 * type-specific input fragment from BusinessManager and fills the notice from the cached
 * UBSchoolFee account. It also watches the fragment's edit texts so the submit button is enabled
 * only while every field passes Util.isEnabled. A click runs BindSchoolCardTask: doRequest opens
 * the account and then makes three best-effort refresh calls, onSuccess broadcasts
 * customer_updated, and onError offers migrateAccount when the student account is already bound to
 * another phone number.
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
import android.widget.TextView;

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

public class OpenAccountFragment extends BaseOpenAccountFragment {

    private View mReBindCardView;
    private Button mSubmitBtn;
    /**
     * Edit texts taken from the embedded input fragment; doRequest pairs them with verify items by
     * position, so their order is part of the contract.
     */
    private List<EditText> mInputEditTxtList;
    private TextView tv_notice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself; the soft keyboard is kept hidden when the screen opens.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_bind_fragment, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The input fragment is chosen by the current business account type, so the number and
        // order of fields depend on that type.
        BusinessOpenFragment fragment = (BusinessOpenFragment) BusinessManager.getInstance(getActivity()).getOpenBusinessAccountInputView(getBusinessAccount().type);
        getChildFragmentManager().beginTransaction().replace(R.id.input_fragment, fragment).commit();
        mInputEditTxtList = fragment.getAllAXEditText();
        for (EditText item : mInputEditTxtList) {
            item.addTextChangedListener(inputTextWatcher);
        }
        mReBindCardView = view.findViewById(R.id.btn_merge_account);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        mSubmitBtn = (Button) view.findViewById(R.id.submit_btn);


        // For each UBSchoolFee business, the notice takes the open_notice of the last UBSchoolFee
        // account in the cached list; with no match the layout's own text stays.
        for (int i = 0; i < AXFUser.getInstance().getCustomerInfo().businesses.size(); i++) {
            if (AXFUser.getInstance().getCustomerInfo().businesses.get(i).type == BusinessType.UBSchoolFee) {
                for (int j = 0; j < AXFUser.getInstance().getCustomerInfo().business_accounts.size(); j++) {
                    if (AXFUser.getInstance().getCustomerInfo().business_accounts.get(j).type == BusinessAccountType.UBSchoolFee) {
                        tv_notice.setText(AXFUser.getInstance().getCustomerInfo().business_accounts.get(j).open_notice);
                    }
                }
            }
        }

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
        // Starts disabled and only inputTextWatcher enables it, so if the fragment yields no edit
        // texts the button never becomes clickable.
        mSubmitBtn.setEnabled(false);
    }

    /**
     * Builds a fresh task per click; the overrides only drive the button, showing a loading label
     * and blocking repeat taps while the request runs.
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
                // Re-enabled unconditionally once the request ends, success or failure, without
                // rechecking the fields.
                mSubmitBtn.setEnabled(true);
            }
        };
        task.execute();
    }

    /**
     * Shared by every input field; any edit anywhere re-evaluates all fields, not just the one
     * that changed.
     */
    TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Collects one result per field, e.g. three fields where the second is blank after
            // trimming give [true, false, true], which disables the button.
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
     * Runs the open-account request and follow-up refreshes; overridden in onBtnBindClick only for
     * button state.
     */
    private class BindSchoolCardTask extends LoadingDoAxfRequestTask<CommResponse> {

        /**
         * Last e-card info fetched in doRequest, also pushed into the ECard singleton.
         */
        ECardInfo eCardInfo;

        public BindSchoolCardTask(Context context) {
            super(context, false);
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();


        }

        /**
         * Only the open-account call can fail the task; the customer, e-card and credit refreshes
         * each swallow their own exceptions so a bind still counts as successful if they fail.
         */
        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            BaseRequest baseRequest = new CustomerMessageFactory().createBaseRequest(getContext());
            List<AccountInfoItem> list = new ArrayList<>();
            // Values are paired by index: with three verify items, item 0 gets the trimmed text of
            // field 0, and so on, so the edit-text list must be at least as long as the item list
            // or get(i) throws.
            List<AccountVerifyItem> mAccountOpenItem = BusinessManager.getInstance(getActivity()).getAccountOpenItemFromType(BusinessAccountType.UBSchoolFee);
            if (mAccountOpenItem != null) {
                for (int i = 0; i < mAccountOpenItem.size(); i++) {
                    AccountInfoItem infoItem = new AccountInfoItem();
                    infoItem.name = mAccountOpenItem.get(i).name;
                    infoItem.title = mAccountOpenItem.get(i).title;
                    infoItem.value = mInputEditTxtList.get(i).getText().toString().trim();
                    list.add(infoItem);
                }
            }

            // An exception here leaves doRequest before any cache is touched and is routed to
            // onError.
            BusinessService.OpenBusinessAccountResponse resp = new BusinessService().openBusinessAccount(
                    newExecuter(BusinessService.OpenBusinessAccountResponse.class),
                    baseRequest,
                    getBusinessAccount().type,
                    (ArrayList) list
            );

            // Stores the new account first, so the cache holds it even if the customer refresh
            // below fails.
            AXFUser.getInstance().updateBusinessAccount(resp.account);
            try {
                CustomerService.GetCustomerResponse getCustomerResponse = new CustomerService().getCustomer(
                        newExecuter(CustomerService.GetCustomerResponse.class),
                        baseRequest
                );
                AXFUser.getInstance().setCustomerInfo(getCustomerResponse.info);
                // Posts the position of every UBSchoolFee business in the refreshed list on the
                // default EventBus; nothing is posted if getCustomer failed.
                for (Integer i = 0; i < getCustomerResponse.info.businesses.size(); i++) {
                    if (getCustomerResponse.info.businesses.get(i).type == BusinessType.UBSchoolFee) {
                        EventBus.getDefault().post(i);
                    }
                }
            } catch (Exception e) {
            }

            try {
                SchoolService.GetEcardinfoResponse getEcardinfoResponse = new SchoolService().getEcardinfo(newExecuter(SchoolService.GetEcardinfoResponse.class),
                        baseRequest);
                eCardInfo = getEcardinfoResponse.ecardInfo;
                ECard.getInstance().seteCardInfo(eCardInfo);
            } catch (Executor.ParseResponseErrorException e) {
                ECard.getInstance().seteCardErrorInfo(e.getResponse());
            } catch (Exception e) {
            }


            try {
                AXinDaiService.GetCreditResponse getCreditResponse = new AXinDaiService().getCredit(newExecuter(AXinDaiService.GetCreditResponse.class),
                        baseRequest);
                AxdCredit.getInstance().setCredit(getCreditResponse.credit);
            } catch (Exception e) {
            }

            // Persists ECard whether or not the e-card refresh succeeded, so a stored error
            // response is saved too.
            ECard.getInstance().save();
            return resp;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
            Util.showToastLong(getContext(), "绑定成功");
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
                            // migrateAccount runs 400 ms after the tap rather than directly inside
                            // the dialog callback.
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
                    // Returning here keeps super.onError from also reporting this error once the
                    // dialog is shown.
                    return;
                }
            }
            super.onError(t);
        }
    }

}

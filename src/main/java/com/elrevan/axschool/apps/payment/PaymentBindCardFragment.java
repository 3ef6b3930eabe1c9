/*
 * Shows a form for binding a school account and submits it to the server. The input fields come
 * from a child fragment that BusinessManager supplies for the School account type, and the submit
 * button is enabled only while every field passes Util.isEnabled. Submitting runs
 * BindSchoolCardTask, which opens the business account and then refreshes customer, ecard and
 * credit data, each in its own try so a failed refresh is dropped. A successful bind is reported
 * to OnBindSuccessListener. An "already bound" error offers MigrateBusinessAccountActivity, which
 * can also be opened directly; its OK result is reported through onChangeEcardFromMobileSuccess.
 */
package com.elrevan.axschool.apps.payment;

import android.app.Activity;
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

import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.BackGroundService;
import com.elrevan.axschool.apps.business.MigrateBusinessAccountActivity;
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

public class PaymentBindCardFragment extends BaseFragment {

    /**
     * May stay null; every call site checks for null before using it.
     */
    public OnBindSuccessListener onBindSuccessListener;

    public void setOnBindSuccessListener(OnBindSuccessListener onBindSuccessListener) {
        this.onBindSuccessListener = onBindSuccessListener;
    }

    /**
     * The fields belong to the child input fragment. doRequest pairs them by index with the verify
     * items from BusinessManager, so both lists must be in the same order.
     */
    private List<EditText> mInputEditTxtList;
    private View mReBindCardView;
    private Button mSubmitBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.card_bind_fragment, container, false);

        // The soft input mode is set on the host activity's window, so it applies to the whole
        // activity and not just this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews(v);
        return v;
    }

    private void initViews(View view) {
        BusinessOpenFragment menu = (BusinessOpenFragment) BusinessManager.getInstance(getActivity()).getOpenBusinessAccountInputView(BusinessAccountType.School);
        // The EditTexts are read as soon as the replace is committed, in the order the input
        // fragment returns them.
        getChildFragmentManager().beginTransaction().replace(R.id.input_fragment, menu).commit();

        mInputEditTxtList = menu.getAllAXEditText();
        for (EditText item : mInputEditTxtList) {
            item.addTextChangedListener(inputTextWatcher);
        }

        mReBindCardView = view.findViewById(R.id.btn_merge_account);
        mSubmitBtn = (Button) view.findViewById(R.id.submit_btn);

        mReBindCardView.setOnClickListener(listener);
        mSubmitBtn.setOnClickListener(listener);

        // Starts disabled; it changes only when the text watcher runs after an edit.
        mSubmitBtn.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4008 must match the request code passed at the merge-button launch; any other request
        // code goes straight to super.
        if (requestCode == 4008) {
            if (resultCode == Activity.RESULT_OK) {
                if (onBindSuccessListener != null) {
                    onBindSuccessListener.onChangeEcardFromMobileSuccess();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same listener serves both buttons, so any view other than the merge button is
            // treated as a submit.
            if (v.getId() == R.id.btn_merge_account) {
                Intent i = new Intent(getActivity(), MigrateBusinessAccountActivity.class);
                startActivityForResult(i, 4008);
            } else {
                onBtnBindClick();
            }

        }
    };

    TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checks every field on each edit of any one of them. For example, with three
            // fields where one fails the check, contains(false) is true and the button stays
            // disabled.
            ArrayList<Boolean> legalInputValue = new ArrayList<Boolean>();
            for (EditText item : mInputEditTxtList) {
                legalInputValue.add(Util.isEnabled(item.getText().toString().trim()));
            }
            if (legalInputValue.contains(false)) {
                mSubmitBtn.setEnabled(false);
            } else {
                mSubmitBtn.setEnabled(true);
            }
        }
    };

    public void onBtnBindClick() {
        // An anonymous subclass adds the button and toast handling, calling super first in each
        // hook so the BindSchoolCardTask behaviour still runs.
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
                // The button is re-enabled after every request, whether or not the fields are
                // still valid.
                mSubmitBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(CommResponse commResponse) {
                super.onSuccess(commResponse);
                Util.showToastLong(getContext(), "绑定成功");
                if (onBindSuccessListener != null) {
                    onBindSuccessListener.onBindSuccess();
                }
            }
        };
        task.execute();
    }

    private class BindSchoolCardTask extends LoadingDoAxfRequestTask<CommResponse> {

        /**
         * Filled in by doRequest when the ecard refresh succeeds.
         */
        ECardInfo eCardInfo;

        public BindSchoolCardTask(Context context) {
            super(context, false);
        }

        @Override
        public void onLoadStart() {
            super.onLoadStart();
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            List<AccountInfoItem> list = new ArrayList<AccountInfoItem>();
            // If objects is null, an empty list is sent. If it has more entries than there are
            // input fields, mInputEditTxtList.get(i) throws and the task fails.
            List<AccountVerifyItem> objects = BusinessManager.getInstance(getActivity()).getAccountOpenItemFromType(BusinessAccountType.School);
            if (objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    AccountInfoItem item = new AccountInfoItem();
                    item.name = objects.get(i).name;
                    item.title = objects.get(i).title;
                    item.value = mInputEditTxtList.get(i).getText().toString().trim();
                    list.add(item);
                }
            }
            // A failure here propagates out of doRequest to onError, so none of the refreshes
            // below run. The cast holds because list was built as an ArrayList.
            BusinessService.OpenBusinessAccountResponse resp =
                    new BusinessService().openBusinessAccount(newExecuter(BusinessService.OpenBusinessAccountResponse.class), req, BusinessAccountType.School, (ArrayList<AccountInfoItem>) list);

            AXFUser.getInstance().updateBusinessAccount(resp.account);

            // Each refresh has its own try block, so a failure in one neither stops the others nor
            // undoes the successful bind.
            try {
                CustomerService.GetCustomerResponse getCustomerResponse = new CustomerService().getCustomer(newExecuter(CustomerService.GetCustomerResponse.class), req);
                AXFUser.getInstance().setCustomerInfo(getCustomerResponse.info);
                // Posts the index of every SchoolFee business to EventBus. Because the loop
                // variable is an Integer, the event is an Integer object. For example, businesses
                // [other, SchoolFee] posts 1.
                for (Integer i = 0; i < getCustomerResponse.info.businesses.size(); i++) {
                    if (getCustomerResponse.info.businesses.get(i).type == BusinessType.SchoolFee) {
                        EventBus.getDefault().post(i);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                SchoolService.GetEcardinfoResponse getEcardinfoResponse = new SchoolService().getEcardinfo(newExecuter(SchoolService.GetEcardinfoResponse.class), req);
                eCardInfo = getEcardinfoResponse.ecardInfo;
                ECard.getInstance().seteCardInfo(eCardInfo);
            } catch (Executor.ParseResponseErrorException e) {
                ECard.getInstance().seteCardErrorInfo(e.getResponse());
            } catch (Exception ignored) {
            }
            try {
                AXinDaiService.GetCreditResponse credit = new AXinDaiService().getCredit(newExecuter(AXinDaiService.GetCreditResponse.class), req);
                AxdCredit.getInstance().setCredit(credit.credit);
            } catch (Exception ignored) {
            }
            // Runs even when the ecard refresh failed, so the error info set above is saved as
            // well.
            ECard.getInstance().save();

            return resp;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            // Notifies local receivers that customer data changed, then asks BackGroundService to
            // update everything.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
            BackGroundService.updateAll(getContext(), true);
        }

        @Override
        public void onError(Throwable t) {
            if (t instanceof Executor.ParseResponseErrorException) {
                int code = ((Executor.ParseResponseErrorException) t).getCode();

                // Opens the rebind dialog for code -2, or for code -1 whose message contains the
                // fixed binding phrase. Any other error falls through to the default handling.
                if (code == -2 || (code == -1 && t.getMessage() != null && t.getMessage().contains("存在绑定关系"))) {
                    SimpleDialog dlg = new SimpleDialog(getContext());
                    dlg.setTitle("提示");
                    dlg.setMessage("您的学生账号已经绑定到其它手机号, 是否需要重新绑定到当前登录手机号? ");

                    dlg.setPositiveButton("前往更换绑定", new SimpleDialog.OnButtonClickListener() {
                        @Override
                        public boolean onClick(View v) {
                            // The activity opens 400 ms after the click. It is started with
                            // startActivity, not for a result, so onActivityResult is never called
                            // for this path.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(getContext(), MigrateBusinessAccountActivity.class);
                                    getContext().startActivity(i);
                                }
                            }, 400);
                            return true;
                        }
                    });
                    dlg.setNegativeButton("取消", null);
                    dlg.show();
                    // Returning here skips super.onError, so the default error handling does not
                    // run when the dialog is shown.
                    return;
                }
            }


            super.onError(t);
        }
    }

    /**
     * onBindSuccess fires after a successful submit; onChangeEcardFromMobileSuccess fires when the
     * migrate activity launched by the merge button returns RESULT_OK.
     */
    public interface OnBindSuccessListener {
        public void onBindSuccess();
        public void onChangeEcardFromMobileSuccess();
    }

}

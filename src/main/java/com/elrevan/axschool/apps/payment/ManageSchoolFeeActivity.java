/*
 * Activity that displays a student's schooling fee record and lets the user pay it. The record
 * arrives as a serializable extra when started through show(), which fetches it first, or is
 * fetched in onCreate when no extra is present; initializeView then fills the fields and sets the
 * pay button, which is disabled and labelled as paid when status equals 1. Tapping pay runs
 * GetOrderTask, whose response opens MyPayActivity for a result. A RESULT_OK return marks the
 * record locally with status 3, redraws, and refetches the record, finishing the activity if that
 * refetch fails.
 */
package com.elrevan.axschool.apps.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;

import net.jalvaria.util.AutoDivideTextWatcher;
import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.auto_gen.axinpay_school.SchoolingFee;
import thrift.mobile.CustomerMessageFactory;

public class ManageSchoolFeeActivity extends AXActionBarActivity {

    private static final String EXTRA_SCHOOLING_FEE = "SCHOOLING_FEE";
    /**
     * Request code that ties MyPayActivity's result back to onActivityResult.
     */
    private static final int REQUEST_PAY = 4001;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.academy)
    TextView mAcademy;
    @Bind(R.id.major)
    TextView mMajor;
    @Bind(R.id.grade)
    TextView mGrade;
    @Bind(R.id.academic_year)
    TextView mAcademicYear;
    @Bind(R.id.school_fee)
    TextView mSchoolFee;
    @Bind(R.id.btn_info)
    View mBtnInfo;
    @Bind(R.id.error_notice)
    TextView mErrorNotice;
    @Bind(R.id.btn_pay)
    Button mBtnPay;

    /**
     * Shared by every method here; null until the extra is read or a fetch succeeds, and replaced
     * by each refetch.
     */
    private SchoolingFee mSchoolingFeeInfo;
    /**
     * Set after a successful refetch only when the record exists and both id_card and bank_card
     * pass Util.isEnabled.
     */
    private boolean mBankCardHasSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_school_fee2);
        ButterKnife.bind(this);

        mSchoolingFeeInfo = (SchoolingFee) getIntent().getSerializableExtra(EXTRA_SCHOOLING_FEE);
        if (mSchoolingFeeInfo != null) {
            initializeView();
        } else {
            // Without an extra the fields stay empty until this request succeeds; the anonymous
            // subclass keeps the base task's success handling by calling super first.
            GetSchoolFeeInfoTask task = new GetSchoolFeeInfoTask(this) {
                @Override
                public void onSuccess(SchoolService.GetSchoolinginfoResponse getSchoolinginfoResponse) {
                    super.onSuccess(getSchoolinginfoResponse);
                    mSchoolingFeeInfo = getSchoolinginfoResponse.fee;
                    initializeView();
                }
            };
            task.execute();
        }
    }

    @OnClick(R.id.btn_pay)
    public void onBtnPayClick(View view) {
        // Same condition as the enabled state set in initializeView, checked again here so a click
        // cannot place an order for a missing record or one with status 1.
        if (mSchoolingFeeInfo != null
                && !Integer.valueOf(1).equals(mSchoolingFeeInfo.status)) {
            new GetOrderTask(getActivity()).execute();
        }
    }

    @OnClick(R.id.btn_info)
    public void onBtnInfoClick(View view) {
        SimpleDialog dlg = new SimpleDialog(this);
        dlg.setTitle("学费信息");
        dlg.setMessage(mSchoolingFeeInfo.details);
        dlg.setPositiveButton("知道了", null);
        dlg.show();

    }

    /**
     * The fields are written only when a record exists, but the pay button state and label are
     * always updated, leaving pay disabled with the default label when the record is null.
     */
    private void initializeView() {
        if (mSchoolingFeeInfo != null) {
            mName.setText(mSchoolingFeeInfo.name);
            mAcademy.setText(mSchoolingFeeInfo.academe);
            mMajor.setText(mSchoolingFeeInfo.major);
            mGrade.setText(mSchoolingFeeInfo.grade);
            mAcademicYear.setText(mSchoolingFeeInfo.schooling_year);
            mSchoolFee.setText(String.format("¥%s", Util.formatAmount(mSchoolingFeeInfo.schooling_fee, 2)));
            mBtnInfo.setVisibility(Util.isEnabled(mSchoolingFeeInfo.details) ? View.VISIBLE : View.GONE);
        }
        mBtnPay.setEnabled(mSchoolingFeeInfo != null && !Integer.valueOf(1).equals(mSchoolingFeeInfo.status));
        mBtnPay.setText(getBtnPayText());
    }

    /**
     * Returns the paid label for status 1 and the pay-now label otherwise, including when there is
     * no record.
     */
    private String getBtnPayText() {
        String text = "立即支付";
        if (mSchoolingFeeInfo != null) {
            // status is an Integer and may be null, so it is passed to equals.
            if (Integer.valueOf(1).equals(mSchoolingFeeInfo.status)) {
                text = "已缴费";
            } else {
                text = "立即支付";
            }
        }
        return text;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_PAY)
                && (resultCode == Activity.RESULT_OK)) {
            // The local status 3 is shown at once, before the refetch below replaces the whole
            // record with the server's copy.
            mSchoolingFeeInfo.status = 3;
            initializeView();

            new GetSchoolFeeInfoTask(getActivity()) {
                @Override
                public void onSuccess(SchoolService.GetSchoolinginfoResponse getSchoolinginfoResponse) {
                    super.onSuccess(getSchoolinginfoResponse);
                    mSchoolingFeeInfo = getSchoolinginfoResponse.fee;
                    // A null status becomes -1, shown as unpaid.
                    if (mSchoolingFeeInfo != null && mSchoolingFeeInfo.status == null) {
                        mSchoolingFeeInfo.status = -1;
                    }
                    mBankCardHasSet = mSchoolingFeeInfo != null
                            && Util.isEnabled(mSchoolingFeeInfo.id_card)
                            && Util.isEnabled(mSchoolingFeeInfo.bank_card);
                    initializeView();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // A failed refetch closes the screen rather than keep the locally marked
                    // record.
                    ManageSchoolFeeActivity.this.finish();
                }
            }.execute();
        }
    }

    /**
     * Fetches the record with the loading flag set, and opens the activity only when the response
     * carries a fee; otherwise it shows a short toast saying school fee management is unavailable.
     */
    public static void show(final Context context) {
        new GetSchoolFeeInfoTask(context, true) {
            @Override
            protected SchoolService.GetSchoolinginfoResponse doRequest(Object... params) throws Throwable {
                return super.doRequest(params);
            }

            @Override
            public void onSuccess(SchoolService.GetSchoolinginfoResponse getSchoolinginfoResponse) {
                super.onSuccess(getSchoolinginfoResponse);
                if (getSchoolinginfoResponse.fee != null) {
                    Intent intent = new Intent(context, ManageSchoolFeeActivity.class);
                    intent.putExtra(EXTRA_SCHOOLING_FEE, getSchoolinginfoResponse.fee);
                    context.startActivity(intent);
                } else {
                    Util.showToastShort(context, "学费管理不可用");
                }
            }
        }.execute();
    }

    /**
     * Digit-grouping watcher: only 0 to 9 count as content and a space is the divider, placed
     * where (pos + 1) % 5 == 0, which is true for 4, 9, 14 and so on.
     */
    private TextWatcher mCardNoTextWatcher = new AutoDivideTextWatcher() {

        @Override
        public boolean isContent(char c) {
            return (('0' <= c) && (c <= '9'));
        }

        @Override
        public char getDivider() {
            return ' ';
        }

        @Override
        public boolean isDividerPosition(int pos) {
            return (pos + 1) % 5 == 0;
        }
    };

    @Override
    public String getViewName() {
        return "school_fee";
    }

    /**
     * Static so that the static show() can create it without an activity instance; its request
     * carries only the base request built from the context.
     */
    private static class GetSchoolFeeInfoTask extends LoadingDoAxfRequestTask<SchoolService.GetSchoolinginfoResponse> {

        public GetSchoolFeeInfoTask(Context context) {
            super(context);
        }

        public GetSchoolFeeInfoTask(Context context, boolean showLoading) {
            super(context, showLoading);
        }

        @Override
        protected SchoolService.GetSchoolinginfoResponse doRequest(Object... params) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            SchoolService.GetSchoolinginfoResponse resp = new SchoolService().getSchoolinginfo(
                    newExecuter(SchoolService.GetSchoolinginfoResponse.class), req);
            return resp;
        }
    }

    /**
     * An inner class because doRequest reads the outer record's id and onSuccess starts
     * MyPayActivity from the outer activity.
     */
    private class GetOrderTask extends LoadingDoAxfRequestTask<SchoolService.PayFeeitemsResponse> {

        public GetOrderTask(Context context) {
            super(context);
        }

        @Override
        protected SchoolService.PayFeeitemsResponse doRequest(Object... params) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            SchoolFeeItem commitSchoolFee = new SchoolFeeItem();
            // The record id is sent as its string form in a single SchoolFeeItem.
            commitSchoolFee.id = String.valueOf(mSchoolingFeeInfo.id);

            SchoolService.PayFeeitemsResponse resp = new SchoolService().payFeeitems(
                    newExecuter(SchoolService.PayFeeitemsResponse.class),
                    req, commitSchoolFee, null, false, null);
            return resp;
        }

        @Override
        public void onSuccess(SchoolService.PayFeeitemsResponse payFeeitemsResponse) {
            super.onSuccess(payFeeitemsResponse);
            Intent intent = new Intent(getContext(), MyPayActivity.class);
            intent.putExtra("payment_info", payFeeitemsResponse.payment);
            intent.putExtra("pay_for", PayFor.SchoolFee);
            // Started for result with REQUEST_PAY so the payment outcome comes back to
            // onActivityResult.
            ManageSchoolFeeActivity.this.startActivityForResult(intent, REQUEST_PAY);
        }
    }
}

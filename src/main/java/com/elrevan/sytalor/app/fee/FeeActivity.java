/*
 * Builds the fee screen in three steps: loadFees asks the server for the account in GlobalData,
 * showFees inflates one group with its own FeeItemAdapter per returned fee, and showTotal sums
 * what the adapters report. Each adapter sends its group's chosen amount to onFeeAmountChanged,
 * which stores it in mAmounts by adapter. Deductions picked in DeductionActivity come back in
 * onActivityResult and are subtracted in showTotal. mSubFees and mDeductionChannel are rebuilt on
 * each showFees and feed the deduction screen.
 */
package com.elrevan.sytalor.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaza.modellib.service.FeeService;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.fee.Fee;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.obtaza.modellib.thrift.fee.SubFee;
import com.google.gson.Gson;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.fee.adapter.FeeItemAdapter;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.bean.FeeAccountOpenResponse;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fees of the fee account that FeeAuthActivity opened (GlobalData): one group per fee, its
 * items chosen in FeeItemAdapter, the total of the chosen items less the chosen deductions.
 * Extras: ENTER_FLAG (the auth channel), new_student (fees of a new student, looked up by the
 * number typed at the auth step; the limit hint then comes in App.hint).
 */
public class FeeActivity extends BaseRealmActionBarActivity implements FeeItemAdapter.OnFeeCheckedChangedListener {

    /**
     * Matched in onActivityResult to pick out the deduction screen's answer.
     */
    private static final int REQUEST_DEDUCTION = 1;

    TextView tvNotice;
    LinearLayout llFees;
    TextView tvTotal;
    TextView btnDeduction;

    /**
     * Keyed by adapter, so a group's newer amount replaces its older one, and the sum of the
     * values is the total across groups.
     */
    private final Map<FeeItemAdapter, Float> mAmounts = new HashMap<>();
    /**
     * Every selectable item of every group, including the single items made for fees without
     * items; handed to DeductionActivity.
     */
    private final ArrayList<SubFee> mSubFees = new ArrayList<>();
    /**
     * Replaced as a whole on each deduction result and not cleared by showFees.
     */
    private List<SubFee> mDeductions = new ArrayList<>();
    /**
     * The first non-empty business channel among the fees; null hides the deduction button.
     */
    private String mDeductionChannel;
    /**
     * Two decimals, so 12.5 is shown as "12.50".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected int getContentViewId() {
        return R.layout.fee_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        llFees = (LinearLayout) findViewById(R.id.ll_fees);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        btnDeduction = (TextView) findViewById(R.id.btn_deduction);

        btnDeduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeeActivity.this, DeductionActivity.class);
                // The cast holds because mSubFees is declared an ArrayList, which is Serializable.
                intent.putExtra(DeductionActivity.EXTRA_DEDUCTION_FEES, (Serializable) mSubFees);
                intent.putExtra(DeductionActivity.EXTRA_BUSS_TYPE, mDeductionChannel);
                startActivityForResult(intent, REQUEST_DEDUCTION);
            }
        });

        Customer customer = GlobalData.get().getCustomer();
        // With no fee account there is nothing to request, so the screen closes and the return
        // keeps loadFees from running.
        if (customer == null || customer.fee_account == null) {
            finish();
            return;
        }
        loadFees(customer.fee_account, getIntent().getBooleanExtra("new_student", false));
    }

    private void loadFees(FeeAccount account, final boolean newStudent) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", account.name);
        FeeService service = ApiFactory.getFactory().create(FeeService.class);
        Observable<String> observable;
        // A new student is looked up by name and other_no; anyone else by name and student_no, or
        // by id_card_no when the student number is empty.
        if (newStudent) {
            params.put("new_student_no", account.other_no);
            // The sign is computed from the same parameters that are sent.
            observable = service.getNewStudentFees(NetUtils.getRequestParams(this, params), NetUtils.getSign(NetUtils.getRequestParams(this, params)));
        } else {
            if (!TextUtils.isEmpty(account.student_no)) {
                params.put("student_no", account.student_no);
            } else {
                params.put("id_card_no", account.id_card_no);
            }
            observable = service.openFeeAccount(NetUtils.getRequestParams(this, params), NetUtils.getSign(NetUtils.getRequestParams(this, params)));
        }
        // The request runs off the main thread and the result comes back on it, because onNext
        // touches views.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        FeeAccountOpenResponse response = new Gson().fromJson(o.toString(), FeeAccountOpenResponse.class);
                        // A null fees list leaves the groups and the total as they were.
                        tvNotice.setText(newStudent ? App.hint : response.pay_limit_hint);
                        if (response.fees != null) {
                            showFees(response.fees);
                        }
                    }
                });
    }

    private void showFees(List<Fee> fees) {
        // Clears the groups, amounts, items and channel so that a second call does not pile onto
        // the first.
        llFees.removeAllViews();
        mAmounts.clear();
        mSubFees.clear();
        mDeductionChannel = null;
        for (Fee fee : fees) {
            View group = LayoutInflater.from(this).inflate(R.layout.fee_activity_group, llFees, false);
            ((TextView) group.findViewById(R.id.tv_fee_name)).setText(fee.title);
            ((TextView) group.findViewById(R.id.tv_fee_amount)).setText(fee.amount);

            // A fee without items is chosen as one item of its own.
            List<SubFee> subFees = fee.subfees;
            // A null or empty item list counts as a fee with no items.
            if (subFees == null || subFees.isEmpty()) {
                SubFee single = new SubFee();
                single.id = fee.id;
                single.year = fee.year;
                single.title = fee.title;
                single.amount = fee.amount;
                single.min_pay_amount = fee.min_pay_amount;
                // Boolean.TRUE.equals turns a null is_priority into false.
                single.is_priority = Boolean.TRUE.equals(fee.is_priority);
                single.business_channel = fee.business_channel;
                subFees = new ArrayList<>();
                subFees.add(single);
            }
            mSubFees.addAll(subFees);
            // The first fee with a channel wins: channels "", "A" and "B" give "A".
            if (mDeductionChannel == null && !TextUtils.isEmpty(fee.business_channel)) {
                mDeductionChannel = fee.business_channel;
            }

            RecyclerView list = (RecyclerView) group.findViewById(R.id.recyclerview);
            list.setLayoutManager(new LinearLayoutManager(this));
            // A null group_type is passed as "normal".
            list.setAdapter(new FeeItemAdapter(subFees, fee.group_type != null ? fee.group_type : "normal", this));
            llFees.addView(group);
        }
        btnDeduction.setVisibility(mDeductionChannel != null ? View.VISIBLE : View.GONE);
        // At this point no adapter has reported yet, so the total is zero less any deductions,
        // shown as 0.00.
        showTotal();
    }

    private void showTotal() {
        // Groups at 100.00 and 50.50 with one deduction of "30.00" give 120.50; deductions larger
        // than the sum show 0.00. Each deduction amount must parse as a float.
        float total = 0;
        for (float amount : mAmounts.values()) {
            total += amount;
        }
        for (SubFee deduction : mDeductions) {
            total -= Float.parseFloat(deduction.amount);
        }
        tvTotal.setText(getString(R.string.biz_fee_total, df.format(Math.max(total, 0))));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEDUCTION && resultCode == Activity.RESULT_OK && data != null) {
            // The "data" extra replaces the whole deduction list before the total is redrawn.
            mDeductions = (List<SubFee>) data.getSerializableExtra("data");
            showTotal();
        }
    }

    /**
     * Selection changes alone do not touch the total; only onFeeAmountChanged does.
     */
    @Override
    public void onFeeCheckedChanged(FeeItemAdapter adapter, List<SubFee> subFees, boolean isAllSelected) {

    }

    @Override
    public void onFeeEditFocusChanged(FeeItemAdapter adapter, SubFee subFee, boolean hasFocus) {

    }

    @Override
    public void onFeeAmountChanged(FeeItemAdapter adapter, float totalAmount) {
        // Replaces this group's earlier amount before the total is summed again.
        mAmounts.put(adapter, totalAmount);
        showTotal();
    }
}

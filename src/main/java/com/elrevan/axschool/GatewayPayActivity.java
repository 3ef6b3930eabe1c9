/*
 * Pays a gateway order whose fields arrive as string extras in the launching intent. On the first
 * creation, GetOrderTask sends those fields as a GatewayTradeItem to the school service's
 * gatewayTrade call. On success it starts PayActivity for result with the returned payment info.
 * onActivityResult then translates PayActivity's result into this activity's own result and
 * finishes, while a failed trade request ends at once with RESULT_FAILED. Callers therefore need
 * to start this activity for result in order to learn the outcome.
 */
package com.elrevan.axschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrevan.app.activity.BaseActivity;
import com.elrevan.axpay.PayActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.sytalor.R;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.GatewayTradeItem;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;

public class GatewayPayActivity extends BaseActivity
{
    /**
     * A custom result code, separate from RESULT_OK (-1) and RESULT_CANCELED (0), that reports a
     * failed trade request or a failed payment.
     */
    public static final int RESULT_FAILED = 1001;

    public static final String EXTRA_ORDER_NO = "order_no";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_SCHOOL_CODE = "school_code";
    public static final String EXTRA_SCHOOL_ACCOUNT = "school_account";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SIGN = "sign";

    /**
     * Tags the PayActivity launch so that onActivityResult handles only that result.
     */
    public static final int REQUEST_PAY = 4001;

    private String mOrderNo;
    private String mSummary;
    private String mAmount;
    private String mSchoolCode;
    private String mSchoolAccount;
    private String mName;
    private String mSign;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_gateway);

        // Extras that are absent become null fields and are copied unchanged into the trade item.
        mOrderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        mSummary = getIntent().getStringExtra(EXTRA_SUMMARY);
        mAmount = getIntent().getStringExtra(EXTRA_AMOUNT);
        mSchoolCode = getIntent().getStringExtra(EXTRA_SCHOOL_CODE);
        mSchoolAccount = getIntent().getStringExtra(EXTRA_SCHOOL_ACCOUNT);
        mName = getIntent().getStringExtra(EXTRA_NAME);
        mSign = getIntent().getStringExtra(EXTRA_SIGN);

        // The order is requested only on the first onCreate, not when the activity is recreated.
        if (savedInstanceState == null)
        {
            GetOrderTask task = new GetOrderTask(this);
            task.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY)
        {
            // OK and cancel are passed through as they are, and PayActivity.RESULT_FAILED becomes
            // this class's RESULT_FAILED. Any other code sets no result, so the caller receives
            // the Activity default, RESULT_CANCELED; the activity finishes in every case.
            if (resultCode == Activity.RESULT_OK)
            {
                setResult(Activity.RESULT_OK);
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                setResult(Activity.RESULT_CANCELED);
            }
            else if (resultCode == PayActivity.RESULT_FAILED)
            {
                setResult(RESULT_FAILED);
            }

            finish();
        }
    }

    @Override
    public String getViewName()
    {
        return "gateway_pay";
    }

    private class GetOrderTask extends LoadingDoAxfRequestTask<SchoolService.GatewayTradeResponse>
    {
        public GetOrderTask(Context context) {
            super(context);
        }

        @Override
        protected SchoolService.GatewayTradeResponse doRequest(Object... args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            GatewayTradeItem item = new GatewayTradeItem();
            item.order_no = mOrderNo;
            item.payment_amt = mAmount;
            item.school_code = mSchoolCode;
            item.student_name = mName;
            item.student_no = mSchoolAccount;
            item.trade_summary = mSummary;
            item.sign = mSign;
            SchoolService.GatewayTradeResponse resp = new SchoolService()
                    .gatewayTrade(newExecuter(SchoolService.GatewayTradeResponse.class),
                            req,
                            item);

            return resp;
        }

        @Override
        public void onSuccess(SchoolService.GatewayTradeResponse gatewayTradeResponse)
        {
            super.onSuccess(gatewayTradeResponse);

            // The payment info from the response and PayFor.GatewayPay tell PayActivity what to
            // charge and for which kind of payment; its result returns under REQUEST_PAY.
            Intent intent = new Intent(GatewayPayActivity.this.getActivity(), PayActivity.class);
            intent.putExtra("payment_info", gatewayTradeResponse.payment);
            intent.putExtra("pay_for", PayFor.GatewayPay);
            GatewayPayActivity.this.startActivityForResult(intent, REQUEST_PAY);
        }

        @Override
        public void onError(Throwable t)
        {
            // After the base error handling, the activity reports RESULT_FAILED and closes without
            // opening PayActivity.
            super.onError(t);

            GatewayPayActivity.this.setResult(RESULT_FAILED);
            GatewayPayActivity.this.finish();
        }
    }
}

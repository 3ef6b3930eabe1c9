/*
 * Shows a scanned payment order (payer name, account, line items and total) and hands the actual
 * payment to MyPayActivity. onCreate reads the ScanPayInfo and QRCodeInfo extras and fills an
 * ArrayAdapter with the order items. The pay button copies the order's payment fields into a
 * PaymentInfo and starts MyPayActivity for a result. When that result is RESULT_OK, the screen
 * marks itself paid and returns to HomeActivity. mPaied then blocks a second payment from this
 * screen.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.apps.pay.MyPayActivity;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.QRCodeInfo;
import thrift.auto_gen.axinpay_school.ScanPayInfo;
import thrift.auto_gen.axinpay_school.ScanPay_OrderItem;

public class ScanPayActivity extends AXActionBarActivity {

    private static final String TAG = "ScanPayActivity";

    public final static String EXTRA_PAY_INFO = "pay_info";
    public final static String EXTRA_QR_INFO = "qr_info";
    /**
     * Request code that onActivityResult matches to recognize the payment result.
     */
    public final static int REQUEST_PAY = 4001;

    private TextView mName;
    private TextView mID;
    private TextView mAmount;
    private ListView mListView;

    private PayItemAdapter mPayItemAdapter;

    private QRCodeInfo mQRInfo;
    private ScanPayInfo mScanPayInfo;

    /**
     * Set only when the payment activity returns RESULT_OK; after that, the pay button shows a
     * toast instead of paying.
     */
    private boolean mPaied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanPayInfo = (ScanPayInfo) getIntent().getSerializableExtra(EXTRA_PAY_INFO);
        mQRInfo = (QRCodeInfo) getIntent().getSerializableExtra(EXTRA_QR_INFO);
        setContentView(R.layout.scan_pay);
        mName = (TextView) findViewById(R.id.name);
        mID = (TextView) findViewById(R.id.id);
        mListView = (ListView) findViewById(R.id.list);
        mAmount = (TextView) findViewById(R.id.amount);

        mPayItemAdapter = new PayItemAdapter(ScanPayActivity.this);
        // Both extras are required here, since orderitems and the QR fields are read with no null
        // checks.
        for (ScanPay_OrderItem scanPay_orderItem : mScanPayInfo.orderitems) {
            mPayItemAdapter.add(scanPay_orderItem);
        }


        // The name line is hidden when Util.isEnabled rejects the name, while the account line is
        // always shown.
        if(Util.isEnabled(mQRInfo.name)) {
            mName.setText(String.format("姓名: %s", mQRInfo.name));
        } else {
            mName.setVisibility(View.GONE);
        }
        mID.setText(String.format("账号: %s", mQRInfo.account_no));

        mListView.setAdapter(mPayItemAdapter);
        // The total text carries an inline color tag around the amount, formatted through
        // Util.formatAmount with a second argument of 0.
        mAmount.setText(String.format("总计: <f color='#f27935'>￥%s</f>", Util.formatAmount(mScanPayInfo.pay_amt, 0)));
    }

    @Override
    public String getViewName() {
        return "scan_pay";
    }

    public void onBtnPayClick(View v) {
        if (mPaied) {
            Util.showToastShort(ScanPayActivity.this, "已经支付");
            return;
        }

        // Each field is copied one-to-one from the scanned order, and the amount is also passed
        // separately as the "amount" extra.
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.pay_channel = mScanPayInfo.channel_code;
        paymentInfo.pay_info = mScanPayInfo.transaction_no;
        paymentInfo.payment_amt = mScanPayInfo.pay_amt;
        paymentInfo.tips4payed = mScanPayInfo.tips4payed;
        paymentInfo.trade_summary = mScanPayInfo.trade_summary;
        Intent intent = new Intent(getActivity(), MyPayActivity.class);
        intent.putExtra("payment_info", paymentInfo);
        intent.putExtra("pay_for", PayFor.ScanPay);
        intent.putExtra("amount", mScanPayInfo.pay_amt);
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            Log.d(TAG, "result: " + data);
            // The enclosing condition already requires RESULT_OK, so this always sets the flag to
            // true.
            mPaied = resultCode == RESULT_OK;
            Intent intent = new Intent(ScanPayActivity.this, HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity in
            // the task, including this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private class PayItemAdapter extends ArrayAdapter<ScanPay_OrderItem> {
        public PayItemAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A recycled row view is reused when the list offers one, and a new row is inflated
            // only when it does not.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.scan_pay_item, parent, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView amount = (TextView) view.findViewById(R.id.amount);

            ScanPay_OrderItem scanPay_orderItem = getItem(i);
            // Every row shows the same fixed icon, whatever the item.
            imageView.setImageResource(R.drawable.ico_ggl01);
            title.setText(scanPay_orderItem.title);
            amount.setText(String.format("￥%s", Util.formatAmount(scanPay_orderItem.price, 0)));

            return view;
        }
    }
}

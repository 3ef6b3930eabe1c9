/*
 * Shows the result screen after a wallet transaction. onCreate reads a trade record and a
 * processing flag from the launching intent's extras, then sets the status images and status text.
 * For transfers in or out, it also fills in the payment card, trade number and trade time from the
 * record's details. The right action-bar button reads Done and closes the screen. totalMoney is a
 * standalone static rounding helper that the screen code does not call.
 */
package com.elrevan.sytalor.app.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.google.gson.Gson;
import com.elrevan.axutil.Util;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.TradeType;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WalletRechargeSucActivity extends BaseRealmActionBarActivity {

    @Bind(R.id.gif_view)
    ImageView gifView;
    @Bind(R.id.amount)
    TextView amount;
    @Bind(R.id.youhui)
    TextView youhui;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.shop_amount)
    TextView shopAmount;
    @Bind(R.id.rl_shop_amount)
    RelativeLayout rlShopAmount;
    @Bind(R.id.payway)
    TextView payway;
    @Bind(R.id.paytime)
    TextView paytime;
    @Bind(R.id.payno)
    TextView payno;
    @Bind(R.id.type)
    TextView type;
    @Bind(R.id.gif_view2)
    ImageView gifView2;
    private WalletTradeRecord walletTradeRecord;
    /**
     * Set from the PROCESSING extra. When true, the screen shows the progress image in the second
     * image view and a payment-processing status instead of the first image.
     */
    private boolean PROCESSING;

    @Override
    public String getRightButtonText() {
        return "完成";
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public void onRightButtonClick(View v) {
        // Closing is the only action, and no result is passed back to the caller.
        WalletRechargeSucActivity.this.finish();
    }

    /**
     * Converts the double's exact binary value, rounds half up to two decimals, then formats with
     * Locale.ROOT so the separator is always a dot that Double.parseDouble accepts. For example,
     * 3.14159 becomes 3.14, and 12.5 stays 12.5 because trailing zeros vanish on parsing.
     */
    public static double totalMoney(double money) {
        BigDecimal bg = new BigDecimal(money);
        double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String p = decimalFormat.format(f1);
        return Double.parseDouble(p);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_recharge_suc_activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The intent must carry extras, because getExtras is dereferenced without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getSerializable("WalletTradeRecord") != null)
            walletTradeRecord = (WalletTradeRecord) bundle.getSerializable("WalletTradeRecord");
        PROCESSING = bundle.getBoolean("PROCESSING");
        if (PROCESSING) {
            gifView.setVisibility(View.GONE);
            gifView2.setImageResource(R.mipmap.wallet_progress);
            gifView2.setVisibility(View.VISIBLE);
            type.setText("支付处理中");
        } else gifView.setVisibility(View.VISIBLE);

        if (walletTradeRecord != null) {
            // amt is trimmed and parsed as a BigDecimal, so it must be a numeric string.
            // Formatting uses the default locale and two fixed decimals, so " 8.5" shows as ¥
            // 8.50.
            amount.setText("¥ " + (new DecimalFormat("0.00").format(new BigDecimal(walletTradeRecord.amt.trim()))));
            // Consume and Income records leave the layout's default payway, payno and paytime text
            // untouched.
            if (walletTradeRecord.trade_type.equals(TradeType.Consume)) {
            } else if (walletTradeRecord.trade_type.equals(TradeType.TransferIn)) {
                // trade_details is serialized back to JSON and parsed as TransferDetail, which
                // turns whatever object Gson produced into the typed class.
                TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(walletTradeRecord.trade_details), TransferDetail.class);
                // Keeps the layout's label text and appends the bank name, card type and last four
                // characters of card_no. card_no must be at least four characters long for the
                // substring.
                payway.setText(payway.getText().toString().trim() + "   " + transferDetail.pri_acc.bank_name + transferDetail.pri_acc.card_type + "(" + transferDetail.pri_acc.card_no.substring(transferDetail.pri_acc.card_no.length() - 4, transferDetail.pri_acc.card_no.length()) + ")");
                payno.setText(transferDetail.trade_no);
                int sz[] = null;
                if (transferDetail.trade_time != null)
                    sz = Util.getTimeItems(transferDetail.trade_time);
                // The array from getTimeItems is read as year, month, day, hour, minute and
                // second. Without trade_time, the whole field is cleared, label included.
                paytime.setText(sz == null ? "" : String.format(paytime.getText().toString().trim() + "   " + "%04d-%02d-%02d %02d:%02d:%02d", sz[0], sz[1], sz[2], sz[3], sz[4], sz[5]));
                type.setText("转入成功");
            } else if (walletTradeRecord.trade_type.equals(TradeType.TransferOut)) {
                // Replaces the layout label with a receiving-card label before the same card text
                // is appended.
                payway.setText("收 款 卡：");
                TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(walletTradeRecord.trade_details), TransferDetail.class);
                payway.setText(payway.getText().toString().trim() + "   " + transferDetail.pri_acc.bank_name + transferDetail.pri_acc.card_type + "(" + transferDetail.pri_acc.card_no.substring(transferDetail.pri_acc.card_no.length() - 4, transferDetail.pri_acc.card_no.length()) + ")");
                payno.setText(transferDetail.trade_no);
                int sz[] = null;
                if (transferDetail.trade_time != null)
                    sz = Util.getTimeItems(transferDetail.trade_time);
                paytime.setText(sz == null ? "" : String.format(paytime.getText().toString().trim() + "   " + "%04d-%02d-%02d %02d:%02d:%02d", sz[0], sz[1], sz[2], sz[3], sz[4], sz[5]));
                type.setText("转出成功");
            } else if (walletTradeRecord.trade_type.equals(TradeType.Income)) {
            }
            // Runs for any record, so the first image is shown even when the processing flag hid
            // it.
            gifView.setVisibility(View.VISIBLE);

        }
    }
}

/*
 * Shows the outcome of a wallet transfer in or out, using the WalletTradeRecord placed in the
 * intent extras under "WalletTradeRecord". onCreate reads that record and hands it to
 * setWalletTradeRecord, which fills in the amount, time, trade number, card label and status icon
 * and text. Pressing the OK button closes the screen. totalMoney is a standalone rounding helper
 * that the rest of this class does not call.
 */
package com.elrevan.sytalor.app.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrevan.axutil.Util;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.TradeType;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.TransferStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WalletTransResultActivity extends BaseRealmActionBarActivity {

    @Bind(R.id.trade_status_img)
    ImageView tradeStatusImg;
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
    @Bind(R.id.trade_status)
    TextView tradeStatus;
    @Bind(R.id.payway_value)
    TextView paywayValue;
    /**
     * Record being shown; when it is null, every view keeps its layout default.
     */
    private WalletTradeRecord walletTradeRecord;

    private int TIME = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding right after super.onCreate requires the views of the layout from
        // getContentViewId to be in place by then.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle.getSerializable("WalletTradeRecord") != null) {
            walletTradeRecord = (WalletTradeRecord) bundle.getSerializable("WalletTradeRecord");
        }
        // Called even when no record was found; the null check inside then skips all view updates.
        setWalletTradeRecord(walletTradeRecord);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_recharge_suc_activity;
    }

    public void setWalletTradeRecord(WalletTradeRecord walletTradeRecord) {
        this.walletTradeRecord = walletTradeRecord;
        if (this.walletTradeRecord != null) {
            // amt is a string parsed as a decimal and shown with two decimals: "12.5" shows as "¥
            // 12.50".
            amount.setText("¥ " + new DecimalFormat("0.00").format(new BigDecimal(walletTradeRecord.amt.trim())));
            // trade_details goes through JSON and back to become a TransferDetail, whatever its
            // declared type.
            TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(walletTradeRecord.trade_details), TransferDetail.class);
            // getTimeItems supplies year, month, day, hour, minute and second in that order; a
            // missing trade_time leaves the time blank.
            int[] timeItems = transferDetail.trade_time != null ? Util.getTimeItems(transferDetail.trade_time) : null;
            paytime.setText(timeItems == null ? "" : String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d",
                    timeItems[0], timeItems[1], timeItems[2], timeItems[3], timeItems[4], timeItems[5]));
            payno.setText(transferDetail.trade_no);
            // Label is the bank name, then the card type if not empty, then the last four digits
            // of card_no in parentheses. For example, bank "A", an empty type and a number ending
            // 1234 give "A(1234)".
            String cardInfo = transferDetail.pri_acc.bank_name + (!TextUtils.isEmpty(transferDetail.pri_acc.card_type) ? transferDetail.pri_acc.card_type : "") + "(" + transferDetail.pri_acc.card_no.substring(transferDetail.pri_acc.card_no.length() - 4) + ")";
            paywayValue.setText(cardInfo);
            // The label depends on the trade type; any other type keeps the layout's text.
            if (walletTradeRecord.trade_type.equals(TradeType.TransferIn))
                payway.setText("付款方式：");
            else if (walletTradeRecord.trade_type.equals(TradeType.TransferOut))
                payway.setText(R.string.wallet_transfer_pay_card_title);

            // Success wording is "转入成功" for TransferIn and "转出成功" for every other type; any status
            // besides SUCCESS or PROCESSING shows the failure text and icon.
            if (transferDetail.status == TransferStatus.SUCCESS) {
                tradeStatus.setText(walletTradeRecord.trade_type.equals(TradeType.TransferIn) ? "转入成功" : "转出成功");
                tradeStatusImg.setImageResource(R.mipmap.ic_wallet_transfer_success);
            } else if (transferDetail.status == TransferStatus.PROCESSING) {
                tradeStatus.setText("处理中");
                tradeStatusImg.setImageResource(R.mipmap.ic_wallet_transfer_processing);
            } else {
                tradeStatus.setText("交易失败");
                tradeStatusImg.setImageResource(R.mipmap.ic_wallet_open_failure);
            }
            tradeStatusImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rounds half-up to two decimals from the double's exact binary value, so 2.675, stored
     * slightly below that, becomes 2.67. It then formats the result with "0.00" and parses it back
     * to a double.
     */
    public static double totalMoney(double money) {
        BigDecimal b = new BigDecimal(money);
        double pays = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Locale.ROOT keeps '.' as the decimal separator, so parseDouble reads the text whatever
        // the device locale is.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        pays = Double.parseDouble(df.format(pays));
        return pays;
    }


    /**
     * The OK button only closes the screen.
     */
    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        finish();
    }

}

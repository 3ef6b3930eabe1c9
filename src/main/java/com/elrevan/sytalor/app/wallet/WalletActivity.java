/*
 * Fetches the wallet summary each time the screen resumes. On a success code it stores the summary
 * in App.walletIndexData, updates App.eAccounts from it and fills the views. Every tap handler
 * reads that stored summary, so taps do nothing until the first successful load, and transfer-out
 * passes on the bank card and balance taken from it. The right action-bar button opens the detail
 * list.
 */
package com.elrevan.sytalor.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtaza.modellib.service.WalletService;
import com.google.gson.Gson;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.wallet.eaccount.BankCard;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.WalletIndexData;
import com.elrevan.sytalor.app.wallet.eaccount.WalletIndexResponse;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The opened wallet: balance, income and bank card from get_wallet_index_info, kept in
 * App.walletIndexData for the screens it opens; money in and out, the details, and the steps still
 * open (ID card photos, risk test). It loads again each time it shows.
 */
public class WalletActivity extends BaseRealmActionBarActivity implements View.OnClickListener {

    TextView tvNotice;
    TextView tvBalance;
    TextView tvYesterdayIncome;
    TextView tvTotalIncome;
    TextView tvGains;
    TextView tvBankCard;
    View llIdCard;
    View llRiskTest;

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvYesterdayIncome = (TextView) findViewById(R.id.tv_yesterday_income);
        tvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        tvGains = (TextView) findViewById(R.id.tv_gains);
        tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        llIdCard = findViewById(R.id.ll_id_card);
        llRiskTest = findViewById(R.id.ll_risk_test);
        // All seven clickable views share one handler, which branches on the view id.
        for (int id : new int[]{R.id.btn_transfer_in, R.id.btn_transfer_out, R.id.ll_income, R.id.ll_gains,
                R.id.ll_bank_card, R.id.ll_id_card, R.id.ll_risk_test}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the figures each time the user comes back
        // from a screen opened here.
        get_wallet_index_info();
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public String getRightButtonText() {
        return getString(R.string.wallet_detail);
    }

    @Override
    public void onRightButtonClick(View v) {
        startActivity(new Intent(this, WalletDetailActivity.class));
    }

    public void get_wallet_index_info() {
        HashMap<String, Object> map = new HashMap<>();
        // The signature is computed over the same parameters that are sent, which are built a
        // second time from the same empty map.
        ApiFactory.getFactory().create(WalletService.class)
                .get_wallet_index_info(NetUtils.getRequestParams(this, map), NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        // The response arrives as an untyped object and is parsed from its string
                        // form.
                        WalletIndexResponse response = new Gson().fromJson(o.toString(), WalletIndexResponse.class);
                        // Any other code leaves the stored summary and the views as they were.
                        if (response.resp.resp_code.equals("AS0000")) {
                            App.walletIndexData = response.wallet_index;
                            EAccountMapFunc.set(App.eAccounts, response.wallet_index.eaccount);
                            showIndex(response.wallet_index);
                        }
                    }
                });
    }

    private void showIndex(WalletIndexData index) {
        tvNotice.setText(index.notice_content);
        // The notice line is hidden when there is no notice text.
        tvNotice.setVisibility(TextUtils.isEmpty(index.notice_content) ? View.GONE : View.VISIBLE);
        tvBalance.setText(index.balance);
        tvYesterdayIncome.setText(getString(R.string.wallet_yesterday_income, index.yesterday_income));
        tvTotalIncome.setText(getString(R.string.wallet_total_income, index.total_income));
        tvGains.setText(getString(R.string.wallet_gains, index.ten_thousand_gains, index.seven_day_annualized));
        BankCard card = index.pri_acc;
        // With no card in the summary, the bank card line keeps whatever text it had before.
        if (card != null) {
            // Shows the bank name and the last four digits of the card; a number ending in 5678
            // gives name(5678).
            tvBankCard.setText(card.bank_name + "(" + card.card_no.substring(card.card_no.length() - 4) + ")");
        }
        // The ID-card row stays visible until the status is exactly "OK", and the risk-test row
        // until it is exactly "Done"; a null status counts as not done.
        llIdCard.setVisibility("OK".equals(index.id_card_status) ? View.GONE : View.VISIBLE);
        llRiskTest.setVisibility("Done".equals(index.risk_status) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Reads the summary from the most recent successful load, not from the views.
        WalletIndexData index = App.walletIndexData;
        // everything here works on the loaded index
        if (index == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_transfer_in) {
            startActivity(new Intent(this, WalletRechargeActivity.class));
        } else if (id == R.id.btn_transfer_out) {
            Intent intent = new Intent(this, WalletTransferOutActivity.class);
            // The card extra is keyed by the class's simple name, "BankCard", and the balance is
            // passed on unchanged.
            intent.putExtra(BankCard.class.getSimpleName(), index.pri_acc);
            intent.putExtra("balance", index.balance);
            startActivity(intent);
        } else if (id == R.id.ll_income) {
            startActivity(new Intent(this, WalletTotalCome.class));
        } else if (id == R.id.ll_gains) {
            startActivity(new Intent(this, WalletTenActivity.class));
        } else if (id == R.id.ll_bank_card) {
            startActivity(new Intent(this, WalletBankChangeActivity.class));
        } else if (id == R.id.ll_id_card) {
            Intent intent = new Intent(this, WalletIdCardActivity.class);
            intent.putExtra("isWalletOpened", true);
            startActivity(intent);
        } else if (id == R.id.ll_risk_test) {
            startActivity(new Intent(this, RiskTestActivity.class));
        }
    }
}

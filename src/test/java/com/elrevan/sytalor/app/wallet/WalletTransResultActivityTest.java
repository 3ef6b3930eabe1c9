/*
 * Builds the transfer result screen straight from an intent carrying a WalletTradeRecord, as the
 * transfer-out screen does, and checks that the bound views format the record and that the bound
 * OK click finishes the activity. No server is involved: every value shown comes from the record
 * built in the test.
 */
package com.elrevan.sytalor.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.BankCard;
import com.elrevan.sytalor.app.wallet.eaccount.TradeType;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.TransferStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sytalor screen converted to ButterKnife 7.0.1: its @Bind fields and its @OnClick
 * are wired by WalletTransResultActivity$$ViewBinder.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTransResultActivityTest {

    @Test
    public void boundViewsShowTheTradeAndTheBoundClickCloses() {
        // The card number is masked; the screen is expected to show only its last four digits in
        // parentheses after the bank name.
        BankCard card = new BankCard();
        card.bank_name = "中国工商银行";
        card.card_no = "**** 2233";
        TransferDetail detail = new TransferDetail();
        detail.pri_acc = card;
        detail.status = TransferStatus.SUCCESS;
        detail.trade_no = "T20240305140709";
        // trade_time is a 14-digit yyyyMMddHHmmss string; the screen must show it as yyyy-MM-dd
        // HH:mm:ss.
        detail.trade_time = "20240305140709";
        WalletTradeRecord record = new WalletTradeRecord();
        record.trade_type = TradeType.TransferOut;
        // An amt of 12.5 has to appear as ¥ 12.50: padded to two decimals, with the currency sign
        // and a space in front.
        record.amt = "12.5";
        record.trade_details = detail;
        // as WalletTransferOutActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletTransResultActivity.class);
        // The extra key WalletTradeRecord has to match the key the screen reads when it is
        // created.
        intent.putExtra("WalletTradeRecord", record);

        WalletTransResultActivity activity = Robolectric.buildActivity(WalletTransResultActivity.class, intent).setup().get();

        assertEquals("¥ 12.50", activity.amount.getText().toString());
        assertEquals("转出成功", activity.tradeStatus.getText().toString());
        assertEquals("2024-03-05 14:07:09", ((TextView) activity.findViewById(R.id.paytime)).getText().toString());
        assertEquals("中国工商银行(2233)", activity.paywayValue.getText().toString());
        // Checked before the click, so finishing can only come from the OK button's handler.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}

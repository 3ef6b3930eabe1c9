/*
 * Signs in the wallet mobile and opens the wallet home, then its bank-card row into
 * WalletBankChangeActivity. The help button lists the supported banks. A card from an unsupported
 * bank is refused before any SMS code goes out. A supported card gets a code, which is read from
 * StubServer.state() and typed in to complete the change. The server's wallet card then names the
 * new bank, and the app's wallet e-account shows the masked number.
 */
package com.elrevan.sytalor.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.elrevan.sytalor.app.wallet.WalletScreens.next;
import static com.elrevan.sytalor.app.wallet.WalletScreens.rowText;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntil;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntilLoaded;

import android.support.v7.widget.RecyclerView;

import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;
import stubserver.sytalor.SytalorData;
import stubserver.sytalor.SytalorServer;

/**
 * The wallet's bank card changed from its home screen (send_security_code, exchange_card).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBankChangeActivityTest {

    @Test
    public void cardOfAnUnsupportedBankIsRefusedAnotherIsBoundWithTheSmsCode() throws Exception {
        State.Customer customer = WalletScreens.signIn(WalletScreens.WALLET_MOBILE);
        // The server's wallet record, read after the change to see the new card.
        SytalorData.Wallet wallet = SytalorServer.current().data().account(customer).wallet;
        WalletActivity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitUntilLoaded();
        home.findViewById(R.id.ll_bank_card).performClick();
        final WalletBankChangeActivity change = next(home, WalletBankChangeActivity.class);

        // the banks it supports
        change.findViewById(R.id.btn_help).performClick();
        WalletCardSupportActivity support = next(change, WalletCardSupportActivity.class);
        waitUntilLoaded();
        RecyclerView banks = (RecyclerView) support.findViewById(R.id.recyclerview);
        // The support list has three banks. Row 1 is "中国建设银行", with a limit of 5000 yuan per
        // payment and 50000 yuan per day.
        assertEquals(3, banks.getAdapter().getItemCount());
        assertEquals("中国建设银行", rowText(banks, 1, R.id.bank_name));
        assertEquals("单笔限额5000元，单日限额50000元", rowText(banks, 1, R.id.bank_limit));

        // Between the two attempts, only the card number changes, from 6200... to 6217.... The
        // first is refused, and the second is bound as 中国建设银行.
        change.etBankNo.setText("6200001234567890");
        change.etBankPhone.setText(WalletScreens.WALLET_MOBILE);
        change.getVerCode.performClick();
        // The refusal sends no code, so the test waits for the toast instead of for a code.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("暂不支持该银行", ShadowToast.getTextOfLatestToast());
        // No SMS code was issued for the refused card.
        assertFalse(StubServer.state().smsCodes.containsKey(WalletScreens.WALLET_MOBILE));

        change.etBankNo.setText("6217001234567890");
        change.getVerCode.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.state().smsCodes.containsKey(WalletScreens.WALLET_MOBILE);
            }
        });
        change.editVer.setText(StubServer.state().smsCodes.get(WalletScreens.WALLET_MOBILE));
        // With a code typed in, the complete button is enabled.
        assertTrue(change.btnComplete.isEnabled());
        change.btnComplete.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isFinishing();
            }
        });

        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("中国建设银行", wallet.card.bank_name);
        // The e-account keeps only the last four digits, "7890" of 6217001234567890, after "****
        // ".
        assertEquals("**** 7890", EAccountMapFunc.find(App.eAccounts, EAccountType.Wallet).pri_acc.card_no);
    }
}

/*
 * Drives the wallet home screen under Robolectric against the test server: money goes in through a
 * bank-card recharge and out through a transfer, and each result screen, the server-side balance
 * and the trade details list are checked. Every step that opens another screen goes through
 * WalletScreens.next, which waits on the main looper for the started intent and builds that
 * activity from it, so the test walks the screens in the order the app opens them. The wallet
 * field is the server's own record for the signed-in customer, so balance assertions read what the
 * server stored, not what a screen prints.
 */
package com.elrevan.sytalor.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.elrevan.sytalor.app.wallet.WalletScreens.enterPin;
import static com.elrevan.sytalor.app.wallet.WalletScreens.next;
import static com.elrevan.sytalor.app.wallet.WalletScreens.press;
import static com.elrevan.sytalor.app.wallet.WalletScreens.rowText;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntil;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntilLoaded;

import android.view.View;

import com.elrevan.sytalor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.sytalor.SytalorData;
import stubserver.sytalor.SytalorServer;

/**
 * Jobs 2, 3 and 4: money into and out of an opened wallet from its home screen, against the
 * stand-in server, and both trades in the details.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletMoneyTest {
    /**
     * The signed-in customer's wallet as held in SytalorServer's data; its balance starts at
     * 100.00 and each accepted trade in a test changes it.
     */
    private SytalorData.Wallet wallet;

    @Before
    public void setUp() throws Exception {
        // signIn resets the test server and clears App's cached accounts and wallet data before
        // installing a new session, so each test starts from the seeded wallet and not from what
        // an earlier test left behind.
        State.Customer customer = WalletScreens.signIn(WalletScreens.WALLET_MOBILE);
        wallet = SytalorServer.current().data().account(customer).wallet;
    }

    @Test
    public void moneyInAndOutChangeTheBalanceAndShowInTheDetails() throws Exception {
        ActivityController<WalletActivity> home = Robolectric.buildActivity(WalletActivity.class).setup();
        final WalletActivity walletActivity = home.get();
        // The balance arrives after setup returns, so the test polls the main looper until the
        // text matches instead of reading it at once.
        waitUntil(balanceShown(walletActivity, "100.00"));

        // in: more than the card allows at once is refused, then 20.50 arrives
        walletActivity.findViewById(R.id.btn_transfer_in).performClick();
        WalletRechargeActivity in = next(walletActivity, WalletRechargeActivity.class);
        waitUntilLoaded();
        // The card label is checked only after any loading dialog has closed.
        assertEquals("中国工商银行(2233)", in.text.getText().toString());
        // 60000 is above the 50000 single-payment limit named in the expected toast, so after the
        // PIN the server refuses it and the balance stays at 100.00.
        press(in.amNkvKeyboard, "60000");
        in.next.performClick();
        enterPin("123456");
        waitUntilLoaded();
        assertEquals("超过银行卡单笔限额50000元(AS2003)", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("100.00"), wallet.balance);
        // Five '<' presses delete the five digits of 60000 before 20.5 is typed; the field keeps
        // 20.5 as typed, while the result screen pads it to two decimals.
        press(in.amNkvKeyboard, "<<<<<20.5");
        assertEquals("20.5", in.edAmount.getText().toString());
        in.next.performClick();
        enterPin("123456");
        WalletRechargeSucActivity inResult = next(in, WalletRechargeSucActivity.class);
        assertEquals("转入成功", inResult.type.getText().toString());
        assertEquals("¥ 20.50", inResult.amount.getText().toString());
        // 100.00 + 20.50 = 120.50 on the server record.
        assertEquals(new BigDecimal("120.50"), wallet.balance);

        // out: more than the balance cannot be sent, 30 can
        home.pause().resume();
        waitUntil(balanceShown(walletActivity, "120.50"));
        walletActivity.findViewById(R.id.btn_transfer_out).performClick();
        final WalletTransferOutActivity out = next(walletActivity, WalletTransferOutActivity.class);
        // 150 is more than the 120.50 balance, so next must stay disabled and the moreMax hint
        // must show; three '<' presses then clear 150 before 30 is typed.
        press(out.amNkvKeyboard, "150");
        assertFalse(out.next.isEnabled());
        assertEquals(View.VISIBLE, out.moreMax.getVisibility());
        press(out.amNkvKeyboard, "<<<30");
        assertTrue(out.next.isEnabled());
        out.next.performClick();
        enterPin("123456");
        WalletTransResultActivity outResult = next(out, WalletTransResultActivity.class);
        assertEquals("转出成功", outResult.tradeStatus.getText().toString());
        assertEquals("¥ 30.00", outResult.amount.getText().toString());
        // 120.50 - 30.00 = 90.50.
        assertEquals(new BigDecimal("90.50"), wallet.balance);

        // both in the details, newest first; the type chooser narrows them
        walletActivity.onRightButtonClick(null);
        final WalletDetailActivity details = next(walletActivity, WalletDetailActivity.class);
        // rows counts adapter items minus one header, so 2 means both trades are in; positions 1
        // and 2 hold them, newest (the transfer out) first.
        waitUntil(rows(details, 2));
        assertEquals("转出", rowText(details.mListRecyclerView, 1, R.id.type));
        assertEquals("-30.00", rowText(details.mListRecyclerView, 1, R.id.amount));
        assertEquals("转入", rowText(details.mListRecyclerView, 2, R.id.type));
        assertEquals("+20.50", rowText(details.mListRecyclerView, 2, R.id.amount));
        // Tapping the row at position 1, the transfer out, opens that trade's own detail screen.
        details.mListRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        WalletPayListDetailActivity trade = next(details, WalletPayListDetailActivity.class);
        assertEquals("转出成功", trade.tradeStatus.getText().toString());
        assertEquals("中国工商银行借记卡(2233)", trade.paywayValue.getText().toString());
        // The type chooser is a dialog; picking the transfer-in type reloads the list, which then
        // holds one trade under its header.
        details.searchPayForView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_type_trans_in).performClick();
        waitUntil(rows(details, 1));
        assertEquals("转入", details.searchPayForTxt.getText().toString());
        assertEquals("+20.50", rowText(details.mListRecyclerView, 1, R.id.amount));
    }

    /** The older transfer-out screen reads the balance from the accounts and pays out too. */
    @Test
    public void olderTransferOutScreenPaysOutWithinTheBalance() throws Exception {
        // The older screen is built directly, not from the home screen, and waits for its own
        // balance load before any key is pressed.
        WalletDepositActivity deposit = Robolectric.buildActivity(WalletDepositActivity.class).setup().get();
        waitUntilLoaded();
        press(deposit.amNkvKeyboard, "150");
        assertFalse(deposit.next.isEnabled());
        assertEquals(View.VISIBLE, deposit.moreMax.getVisibility());
        // 150 is above the 100.00 balance and disables next; 45 is accepted and leaves 100.00 -
        // 45.00 = 55.00.
        press(deposit.amNkvKeyboard, "<<<45");
        assertTrue(deposit.next.isEnabled());
        deposit.next.performClick();
        enterPin("123456");
        WalletRechargeSucActivity result = next(deposit, WalletRechargeSucActivity.class);
        assertEquals("转出成功", result.type.getText().toString());
        assertEquals(new BigDecimal("55.00"), wallet.balance);
    }

    /**
     * A condition for waitUntil that compares the home screen's balance text exactly, so the
     * expected string has to include the two decimals the screen prints.
     */
    private static Callable<Boolean> balanceShown(final WalletActivity activity, final String balance) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance.equals(activity.tvBalance.getText().toString());
            }
        };
    }

    /** The list shows this many trades (below its header). */
    private static Callable<Boolean> rows(final WalletDetailActivity details, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getItemCount includes one header row, so the trade count is the item count minus
                // one; two trades make the adapter report 3.
                return details.mListRecyclerView.getAdapter().getItemCount() - 1 == count;
            }
        };
    }
}

/*
 * Covers the income screen: for the seeded wallet it lists one record per day and shows their
 * total both there and on the wallet home, and with no income yet it shows an empty state whose
 * button opens the recharge screen and closes itself. The expected total is summed from the
 * server's own income records, so no amount is written into the test.
 */
package com.elrevan.sytalor.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.elrevan.sytalor.app.wallet.WalletScreens.next;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntil;
import static com.elrevan.sytalor.app.wallet.WalletScreens.waitUntilLoaded;

import android.view.View;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.IncomeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import stubserver.sytalor.SytalorData;
import stubserver.sytalor.SytalorServer;

/**
 * The income of the last 30 days (get_income_records), opened from the wallet home.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTotalComeTest {

    @Test
    public void incomeOfEachDaySinceOpeningAndItsTotal() throws Exception {
        // The wallet helper signs in and returns the server-side wallet, whose incomes and
        // incomeFrom the tests read or change directly.
        SytalorData.Wallet wallet = wallet(WalletScreens.WALLET_MOBILE);
        WalletActivity home = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitUntilLoaded();
        home.findViewById(R.id.ll_gains).performClick();
        // The gains screen's intent is taken off the queue here, so the next call below finds the
        // income screen's intent and not this one.
        next(home, WalletTenActivity.class);
        home.findViewById(R.id.ll_income).performClick();
        final WalletTotalCome income = next(home, WalletTotalCome.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return income.recyclerview.getAdapter() != null;
            }
        });

        // the seeded wallet was opened three days ago: one income a day since
        BigDecimal total = BigDecimal.ZERO;
        // Summing the amt strings as BigDecimal keeps exact cents; State.money then formats the
        // total for comparison with the screens.
        for (IncomeRecord record : wallet.incomes) {
            total = total.add(new BigDecimal(record.amt));
        }
        // Three items, one per day since the wallet was opened three days before, with no header
        // row in this list.
        assertEquals(3, income.recyclerview.getAdapter().getItemCount());
        assertEquals(stubserver.State.money(total) + "¥", income.tvTotalIncome.getText().toString());
        // The home screen's label shows the same total with a prefix and without the currency
        // sign.
        assertEquals("累计收益 " + stubserver.State.money(total), home.tvTotalIncome.getText().toString());
    }

    @Test
    public void withoutIncomeItOffersToTransferIn() throws Exception {
        SytalorData.Wallet wallet = wallet(WalletScreens.WALLET_MOBILE);
        // Setting incomeFrom to SytalorData.day(0) leaves the server with no income to report, so
        // the screen takes its empty branch.
        wallet.incomeFrom = SytalorData.day(0);

        WalletTotalCome income = Robolectric.buildActivity(WalletTotalCome.class).setup().get();
        waitUntilLoaded();
        assertEquals(View.VISIBLE, income.llZhuanru.getVisibility());
        assertEquals("--暂无收益--", income.tvTotalIncome.getText().toString());
        assertEquals("立即转入享收益吧", income.tvInfo.getText().toString());
        // The transfer-in button starts the recharge screen and finishes this one, so going back
        // from recharge does not return here.
        income.zhuanru.performClick();
        next(income, WalletRechargeActivity.class);
        assertTrue(income.isFinishing());
    }

    private static SytalorData.Wallet wallet(String mobile) throws Exception {
        stubserver.State.Customer customer = WalletScreens.signIn(mobile);
        return SytalorServer.current().data().account(customer).wallet;
    }
}

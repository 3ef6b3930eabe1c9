/*
 * Signs in a fresh customer, clears the cached customer and subscribes to RxBus before opening
 * UnionServiceProActivity with its agree button shown. Tapping a protocol opens the detail view,
 * whose title ends with that protocol's name, and closeDetail hides it again. Agreeing sets
 * RESULT_OK and posts "ag" on the bus, and the customer is read again. The test waits for that
 * reload, then checks both protocol codes on the server and two protocols on the reloaded
 * customer.
 */
package com.elrevan.sytalor.app.unionqr_pay.view.activity;

import static com.elrevan.axschool.apps.CardTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elrevan.sytalor.App;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import stubserver.State;
import stubserver.TestServer;
import stubserver.sytalor.SytalorServer;

/**
 * The service protocols: each opens over the screen; agreeing commits both to the stand-in and the
 * customer is read again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionServiceProActivityTest {

    @Test
    public void theUserReadsAndAcceptsBothProtocols() throws Exception {
        State state = TestServer.reset();
        State.Customer customer = state.newCustomer("13800000001", "phone-1");
        App.mSession.setSession(state.newSession(customer));
        // With the cached customer cleared, its return is the sign that it was fetched again after
        // agreeing.
        GlobalData.get().setCustomer(null);
        List<Object> events = new ArrayList<>();
        // Subscribing before the activity starts means events it posts are collected. The
        // subscription is ended once the customer has reloaded.
        Subscription bus = RxBus.getDefault().toObservable().subscribe(events::add);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionServiceProActivity.class)
                .putExtra(UnionServiceProActivity.EXTRA_SHOW_BTN, "1");
        UnionServiceProActivity pro = Robolectric.buildActivity(UnionServiceProActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, pro.sureBtn.getVisibility());
        pro.pro2.performClick();
        assertEquals(View.VISIBLE, pro.proDetaiLView.getVisibility());
        // pro2 opens the card quick-pay protocol ("银行卡快捷支付服务协议") and pro1 the UnionPay QR protocol
        // ("银联二维码服务协议").
        assertTrue(pro.lo.getText().toString().endsWith("银行卡快捷支付服务协议"));
        pro.findViewById(R.id.pro1).performClick();
        assertTrue(pro.lo.getText().toString().endsWith("银联二维码服务协议"));
        // closeDetail is called directly with a null view instead of through a click.
        pro.closeDetail(null);
        assertEquals(View.GONE, pro.proDetaiLView.getVisibility());

        pro.sureBtn.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        assertTrue(events.contains("ag"));
        await(() -> GlobalData.get().getCustomer() != null);
        bus.unsubscribe();
        // The server lists the QR protocol code first and the quick-pay code second.
        assertEquals(Arrays.asList("UP-QRFW-2018.01-01", "UP-QRKJZF-2018.01-01"),
                new ArrayList<>(SytalorServer.current().data().account(customer).protocols));
        assertEquals(2, GlobalData.get().getCustomer().base_info.protocol.size());
    }
}

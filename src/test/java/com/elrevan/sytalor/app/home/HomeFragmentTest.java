/*
 * Exercises the home tab against the stub server, and separately against a local HTTP server that
 * fails every call. The first test waits for banners and messages, then checks the school name,
 * the order of the services and the wallet buttons. It checks that each button starts the expected
 * screen: a page service opens directly, while the campus card goes through BusinessAuthActivity
 * for a result. It also checks that a second home does not duplicate App.protocols. The second
 * test points RetrofitFactory's root at the failing server and counts how many times HomePresenter
 * requests the bank limit.
 */
package com.elrevan.sytalor.app.home;

import static com.elrevan.sytalor.app.home.BizScreens.showHome;
import static com.elrevan.sytalor.app.home.BizScreens.signIn;
import static com.elrevan.sytalor.app.home.BizScreens.viewWithText;
import static com.elrevan.sytalor.app.home.BizScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.apps.settings.MySelectCityAndSchoolActivity;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.WebPageActivity;
import com.elrevan.sytalor.app.home.business.BusinessAuthActivity;
import com.elrevan.sytalor.app.wallet.WalletActivity;
import com.obtaza.modellib.thrift.business.Business;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.State;
import stubserver.sytalor.SytalorServer;

/**
 * The home tab (HomeFragment + HomePresenter) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void showsTheStandInsDataAndSendsAServiceThroughTheIdentityCheck() throws Exception {
        State.Customer c = signIn("13800000001");
        final HomeFragment home = showHome();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Banners and new messages can arrive after what showHome waits for; two banners
                // and a visible message list mark them as loaded.
                return home.mBannerAdapter.getItemCount() == 2 && home.rvNewMessage.getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("北京第一中学", home.tvSelectSchool.getText().toString());
        // the campus card and fees first, once each; the Life service is left out
        StringBuilder titles = new StringBuilder();
        // The adapter's list is in display order, so the joined titles check both the order and
        // that no title repeats.
        for (Business business : home.mSchoolBusinessAdapter.getData()) {
            titles.append(business.title).append(' ');
        }
        assertEquals("缴费 饭卡 扫码付 校园资讯 ", titles.toString());
        // the CCB e-account's icon keeps the number HomePresenter writes
        assertEquals(2131361822, R.drawable.ic_ccb_eaccount);
        // his wallet is open with a bank card; no QR-pay account yet
        assertEquals(View.GONE, home.btnBindBankCard.getVisibility());
        assertEquals(View.VISIBLE, home.btnOpenOcp.getVisibility());
        // The expected text reads the wallet balance back from the server state rather than fixing
        // a number.
        assertEquals("零钱包 ¥" + SytalorServer.current().data().account(c).wallet.balance, home.btnWallet.getText().toString());

        // Started activities are queued on the host's shadow and taken one at a time, so each
        // click is checked before the next one.
        ShadowActivity host = shadowOf(home.getActivity());
        home.btnScan.performClick();
        // The scan button starts an intent by the scan action, not by an explicit component.
        assertEquals("com.google.zxing.client.android.SCAN", host.getNextStartedActivity().getAction());
        home.clickChangeSchool.performClick();
        assertEquals(MySelectCityAndSchoolActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.btn_message).performClick();
        // The message button sets EXTRA_SWITCH_TO_NOTICE to true.
        assertEquals(true, host.getNextStartedActivity().getBooleanExtra(HomeActivity.EXTRA_SWITCH_TO_NOTICE, false));
        home.btnWallet.performClick();
        assertEquals(WalletActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());

        // a page that needs no identity opens at once
        ((View) viewWithText(home.rvSchoolBusiness, "校园资讯").getParent()).performClick();
        Intent web = host.getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/news", web.getStringExtra("url"));

        // the campus card of a student not yet checked goes through the identity check
        ((View) viewWithText(home.rvSchoolBusiness, "饭卡").getParent()).performClick();
        // The check is started for a result, so it is read from the for-result queue; the business
        // parcel in it has identity channel 1.
        ShadowActivity.IntentForResult auth = host.getNextStartedActivityForResult();
        assertEquals(BusinessAuthActivity.class.getName(), auth.intent.getComponent().getClassName());
        assertEquals("1", Business.getIdentityChannel((Business) auth.intent.getParcelableExtra("business")));

        // a second home loads the protocols again without holding them twice
        showHome();
        // App.protocols is static and loaded by each home; a size of 2 after the second load shows
        // nothing was added twice.
        assertEquals(2, App.protocols.size());
    }

    @Test
    public void aRefusedBankLimitIsAskedForAFewTimesOnly() throws Exception {
        signIn("13800000002");
        final AtomicInteger bankLimits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // root is built.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    // Only bankLimit requests are counted; every request still gets the same
                    // failure.
                    if (exchange.getRequestURI().getPath().endsWith("/bankLimit")) {
                        bankLimits.incrementAndGet();
                    }
                    // Each path gets HTTP 500 with an AS9999 body, so every call the presenter
                    // makes fails.
                    byte[] body = "{\"resp\":{\"resp_code\":\"AS9999\",\"resp_desc\":\"busy\"}}".getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(500, body.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(body);
                    }
                } catch (Exception e) {
                    // A failure while answering is rethrown, and the finally block closes the
                    // exchange in either case.
                    throw new IllegalStateException(e);
                } finally {
                    exchange.close();
                }
            }
        });
        refusing.start();
        // The previous root is kept so finally can restore it for later tests.
        String root = System.getProperty(RetrofitFactory.URL_ROOT_PROPERTY);
        System.setProperty(RetrofitFactory.URL_ROOT_PROPERTY, "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            // A presenter with no view is enough here, because bank-limit requests are observed
            // only through the counter.
            new HomePresenter(null, RuntimeEnvironment.getApplication());
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return bankLimits.get() >= 4;
                }
            });
            // About half a second more of idling (25 rounds, 20 ms apart) gives a fifth request
            // time to arrive; the count must still be 4.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(4, bankLimits.get());
        } finally {
            System.setProperty(RetrofitFactory.URL_ROOT_PROPERTY, root);
            // stop(0) shuts the server down without waiting for open exchanges.
            refusing.stop(0);
        }
    }
}

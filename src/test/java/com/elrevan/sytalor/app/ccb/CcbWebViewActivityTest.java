/*
 * Drives CcbWebViewActivity under Robolectric by starting it with a url extra and taking the
 * JavaScript bridge object its WebView registered. Each bridge method is then called as page
 * script would call it. The test checks either the activity that gets started or the javascript:
 * url the activity loads back into the page. Those answers arrive asynchronously, so each step
 * waits with await on the last loaded url before asserting.
 */
package com.elrevan.sytalor.app.ccb;

import static com.elrevan.axschool.apps.CardTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.elrevan.sytalor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;
import stubserver.TestServer;

/**
 * The bank's H5 page: it opens its URL and answers the page's calls (the security codes, the face
 * check, a request the bank's server does not take, closing with the page's answer).
 */
@RunWith(RobolectricTestRunner.class)
public class CcbWebViewActivityTest {

    @After
    public void tearDown() {
        // Cleared after each test so the root set below does not carry over to other tests running
        // in the same JVM.
        System.clearProperty("ccb.url.root");
    }

    @Test
    public void opensItsUrlAndAnswersThePage() {
        TestServer.start();
        // a server that has no bank on it
        System.setProperty("ccb.url.root", StubServer.current().baseUrl() + "/mbank/");
        // Granted before setup, so the activity already holds camera permission when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String url = "https://ccb.example/h5/open-account";
        CcbWebViewActivity page = Robolectric.buildActivity(CcbWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CcbWebViewActivity.class).putExtra("url", url)).setup().get();
        // The cast to WebView lets Robolectric's ShadowWebView report the loaded urls and the
        // registered JavaScript interfaces.
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        assertEquals(url, web.getLastLoadedUrl());
        // The interface is looked up by the name the page uses and cast to the activity's inner
        // type, so its methods can be invoked directly.
        CcbWebViewActivity.WebAppInterface bridge = (CcbWebViewActivity.WebAppInterface) web.getJavascriptInterface("ccb_android_js_object");

        // a new page through the bridge on the bank's site only
        shadowOf(page).clearNextStartedActivities();
        bridge.openWebView("https://other.example/h5/open-account");
        // A url on a host other than the opening url's starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
        bridge.openWebView("https://ccb.example/h5/bind-card");
        assertEquals("https://ccb.example/h5/bind-card", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        bridge.createESafe("{}");
        // createESafe answers later by loading a createESafeResult(...) javascript url; await
        // polls until it appears.
        await(() -> web.getLastLoadedUrl().startsWith("javascript:createESafeResult("));
        // The whole url is the failure message, so a failed check shows the full JSON answer.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"APP_NAME\":\"com.elrevan.sytalor\""));

        bridge.scanFace();
        await(() -> web.getLastLoadedUrl().startsWith("javascript:errorHandle("));
        assertEquals("javascript:errorHandle(-2,'用户取消操作。')", web.getLastLoadedUrl());

        bridge.requestFaceInfo("{\"BRANCHID\":\"110000000\",\"FaceType\":2}");
        // The face-info request goes to the /mbank/ root set above on the test server, so the page
        // is sent the network-error text.
        await(() -> web.getLastLoadedUrl().contains("网络异常"));

        bridge.closeWebView("{\"done\":true}");
        // closeWebView finishes with WEBVIEW_ACTIVITY_CODE as the result code and returns the
        // page's JSON unchanged in the PARAMS extra.
        assertTrue(page.isFinishing());
        assertEquals(CcbWebViewActivity.WEBVIEW_ACTIVITY_CODE, shadowOf(page).getResultCode());
        assertEquals("{\"done\":true}", shadowOf(page).getResultIntent().getStringExtra("PARAMS"));
    }
}

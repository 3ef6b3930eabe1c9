/*
 * Tests MuH5Activity, a WebView screen whose page calls native plugins through prompt messages
 * prefixed MuPlugin: and gets answers back as evaluated JavaScript. A custom WebView shadow keeps
 * every javascript: URL in a list and gives the view a main-looper handler, so posted work runs
 * when the test idles that looper. Each test initialises the SDK again with the new Application
 * and starts a local HTTP server whose /echo path answers with the request's query, so a plugin
 * call makes a real request. Helpers send a plugin call through the chrome client's onJsPrompt and
 * poll the last evaluated script for a callback id.
 */
package com.obverix.musdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obverix.musdk.base.ContextHolder;
import com.obverix.musdk.base.MunaFramework;
import com.obverix.musdk.base.permission.PermissionDeniedActivity;
import com.obverix.musdk.base.permission.PermissionHelperActivity;
import com.obverix.musdk.jsbridge.MuWebView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MuH5ActivityTest.ShadowUiWebView.class)
public class MuH5ActivityTest {
    /**
     * As on a device: the WebView's handler is the main thread's, and a javascript: URL runs in the
     * page (kept here) instead of navigating.
     */
    @Implements(WebView.class)
    public static class ShadowUiWebView extends ShadowWebView {
        /**
         * Every javascript: URL sent to the view, in order; tests read it through Shadow.extract
         * to see which scripts were injected.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        public Handler getHandler() {
            // With a handler on the main looper, anything the view posts runs only when the test
            // idles that looper.
            return new Handler(Looper.getMainLooper());
        }

        @Implementation
        protected void loadUrl(String url) {
            // Only javascript: URLs are kept back; others go to ShadowWebView's loadUrl, which
            // keeps its normal record of the last loaded URL that the white-list test relies on.
            if (url.startsWith("javascript:")) {
                scripts.add(url);
            } else {
                super.loadUrl(url);
            }
        }
    }

    /**
     * A demo page from the SDK's assets; its plugin calls are answered, unlike those from the
     * outside page in the white-list test.
     */
    private static final String PAGE = "file:///android_asset/obverix/demo.html";

    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the SDK keeps the first application it is given; each test has a new one
        ReflectionHelpers.setStaticField(MunaFramework.class, "sInited", false);
        ReflectionHelpers.setStaticField(ContextHolder.class, "sInited", false);
        MunaFramework.init(app);
        // on a device, constructing a WebView allows CookieSyncManager.getInstance(); Robolectric wants this
        CookieSyncManager.createInstance(app);
        // Port 0 asks the system for any free port on the loopback address; the chosen port is
        // read back later from server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The body is the raw query after hello, so a GET with name=li is answered hello
            // name=li; passing the body length to sendResponseHeaders fixes the Content-Length up
            // front.
            byte[] body = ("hello " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping with a delay of 0 closes the server at once, so no server outlives its test.
        server.stop(0);
    }

    /**
     * Polls up to 6000 times with 10 ms sleeps, about a minute, idling the main looper so
     * callbacks posted to the main thread get evaluated; returns the first last-evaluated script
     * containing part, or whatever was evaluated last when the time runs out.
     */
    static String awaitScript(MuWebView webView, String part) throws InterruptedException {
        for (int i = 0; i < 6000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.contains(part)) {
                return js;
            }
            Thread.sleep(10);
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /**
     * Calls onJsPrompt as the page's prompt() would, with MuPlugin: plus a JSON array of plugin,
     * action, a flag and the arguments; returns the synchronous answer if the client handled the
     * prompt, else null.
     */
    static String prompt(MuWebView webView, String call) {
        // The receiver does nothing; the test reads only the string the client stores in the
        // result.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        return client.onJsPrompt(webView, webView.getUrl(), "", "MuPlugin:" + call, result) ? result.getStringResult() : null;
    }

    private MuH5Activity start(String url) {
        return Robolectric.buildActivity(MuH5Activity.class,
                new Intent(app, MuH5Activity.class).putExtra(MuH5Activity.URL, url)).setup().get();
    }

    private static <T extends View> T find(MuH5Activity activity, String id) {
        // Resolves the id by its resource name in the activity's package, so the test needs no
        // compiled id constants from the SDK.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void bridgeCallIsAnsweredInThePage() throws Exception {
        MuH5Activity activity = start(PAGE);
        MuWebView webView = find(activity, "mu_webview");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page lifecycle is driven by hand because the shadow WebView loads nothing; 300 ms of
        // looper time lets the injections posted at start and finish run.
        client.onPageStarted(webView, PAGE, null);
        client.onPageFinished(webView, PAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // muna.js, the page side of the bridge, goes in at page start and finish
        List<String> scripts = ((ShadowUiWebView) Shadow.extract(webView)).scripts;
        // Two injections, one at page start and one at finish; the first holds the bridge object's
        // definition.
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).contains("window.plus.bridge = {"));

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        // The call carries callback id munacallback1, method GET, the echo URL and a params object
        // with name li; the prompt answers at once with status 0, and the HTTP result arrives
        // later as a callback script.
        String ret = prompt(webView, "[\"HttpRequest\",\"request\",false,[\"munacallback1\",\"GET\",\"" + url + "\",{\"name\":\"li\"}]]");
        assertTrue(ret, ret.contains("result.status = 0;"));
        String js = awaitScript(webView, "munacallback1");
        assertTrue(js, js.contains("plus.bridge.callbackFromNative('munacallback1', args)"));
        assertTrue(js, js.contains("result.status = 0;"));
        // The echo server saw the params as the query name=li, so the GET put them into the URL.
        assertTrue(js, js.contains("\"response\":\"hello name=li\""));
        assertTrue(js, js.contains("\"code\":200"));
    }

    @Test
    public void pagesOutsideTheWhiteListCannotCallPlugins() {
        // From a page outside the white list the client does not handle the prompt, so the helper
        // returns null.
        MuWebView webView = find(start("https://shop.other.example/"), "mu_webview");
        assertNull(prompt(webView, "[\"HttpRequest\",\"request\",false,[\"munacallback1\",\"GET\",\"http://127.0.0.1/\"]]"));
        // After a white-listed page is loaded in the same view, the bridge accepts calls again;
        // getLocationOnce answers synchronously with status 0.
        webView.loadUrl("https://m.h5portal.example/pay");
        assertEquals("(function(){var result= {};result.status = 0;result.message = 0;return result;})()",
                prompt(webView, "[\"Geolocation\",\"getLocationOnce\",false,[\"munacallback1\"]]"));
    }

    @Test
    public void linksFollowTheirQueryFlagsAndFailedLoadsShowTheErrorPage() {
        // _hideNav=1 in the start URL hides the navigation bar.
        MuH5Activity activity = start(PAGE + "?_hideNav=1");
        MuWebView webView = find(activity, "mu_webview");
        View bar = find(activity, "mu_navigation_bar");
        assertEquals(View.GONE, bar.getVisibility());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A link with _newWebview=1 opens a new MuH5Activity and returns true so this view does
        // not load it; the URL handed over has the flag rewritten to 0.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://m.h5portal.example/a?x=1&_newWebview=1"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MuH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.h5portal.example/a?x=1&_newWebview=0", next.getStringExtra(MuH5Activity.URL));

        // A plain link returns false, so this view loads it, and without _hideNav the bar shows
        // again.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.h5portal.example/b"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A tel: link is handed to the system as ACTION_VIEW with the same data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("tel:10086", next.getDataString());

        // A load error shows the error page; the retry button hides it but keeps the WebView
        // invisible until a delayed step, which one second of looper time lets run.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", PAGE);
        View errorPage = find(activity, "mu_error_pager_view");
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        find(activity, "mu_error_load_again_button").performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void deniedPermissionIsReportedToThePageAndExplained() throws Exception {
        MuWebView webView = find(start(PAGE), "mu_webview");
        // getContactCount needs READ_CONTACTS, which the app does not hold here, so the plugin
        // starts PermissionHelperActivity to ask for it.
        prompt(webView, "[\"Contact\",\"getContactCount\",false,[\"munacallback3\"]]");
        shadowOf(Looper.getMainLooper()).idle();

        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionHelperActivity.class.getName(), ask.getComponent().getClassName());
        PermissionHelperActivity helper = Robolectric.buildActivity(PermissionHelperActivity.class, ask).setup().get();
        String[] asked = ask.getStringArrayExtra("permissions");
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        // Request code and permission list come from the intent; answering DENIED finishes the
        // helper and reaches the page as errCode 2.
        helper.onRequestPermissionsResult(ask.getIntExtra("requestCode", 0), asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(helper.isFinishing());

        String js = awaitScript(webView, "munacallback3");
        assertTrue(js, js.contains("\"errCode\":2"));

        // After the denial a second screen starts to explain it; its alert dialog must carry the
        // expected text.
        Intent explain = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDeniedActivity.class.getName(), explain.getComponent().getClassName());
        Robolectric.buildActivity(PermissionDeniedActivity.class, explain).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("通讯录"));
    }

    @Test
    public void refusedCameraAnswersTheVideoChooser() {
        MuWebView webView = find(start(PAGE), "mu_webview");
        // Starts as Uri.EMPTY, so a null afterwards proves the chooser callback ran with no file.
        Uri[] chosen = {Uri.EMPTY};
        // mu-mp4 asks for a video, and the permission request carries two permissions, so the
        // helper is answered with two DENIED results; the chooser then gets null.
        webView.getWebChromeClient_2().openFileChooser(uri -> chosen[0] = uri, "mu-mp4", null);

        Intent ask = shadowOf(app).getNextStartedActivity();
        PermissionHelperActivity helper = Robolectric.buildActivity(PermissionHelperActivity.class, ask).setup().get();
        helper.onRequestPermissionsResult(ask.getIntExtra("requestCode", 0), ask.getStringArrayExtra("permissions"),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chosen[0]);
    }
}

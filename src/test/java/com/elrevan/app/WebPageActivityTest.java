/*
 * Checks the page's completion broadcast. A local receiver records the request_code of each
 * view_web_page_complete broadcast while the page is started, recreated and then finished.
 */
package com.elrevan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    /** Started with a request code (the report-loss page), closing the page tells its starter; turning it does not. */
    @Test
    public void closingPageStartedWithRequestCodeTellsStarter() {
        // Filled on the main looper, so it is read only after the looper has been idled.
        final List<Integer> codes = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default 0 is recorded when the extra is absent, so a missing code would fail
                // the check against 4001.
                codes.add(intent.getIntExtra("request_code", 0));
            }
        }, new IntentFilter("com.elrevan.sytalor.action.view_web_page_complete"));

        Intent intent = new Intent(app, WebPageActivity.class)
                .putExtra("url", "http://127.0.0.1/losscard.html")
                .putExtra("request_code", 4001);
        ActivityController<WebPageActivity> page = Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        page.recreate();
        // Runs any broadcast that is still pending, so the count below reflects the recreate.
        ShadowLooper.idleMainLooper();
        assertEquals(0, codes.size());

        // finish() marks the activity as finishing before the lifecycle runs down to destroy. The
        // instance torn down by recreate above went through destroy without finishing and sent
        // nothing.
        page.get().finish();
        page.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(1, codes.size());
        // The code sent back is the one passed in the start intent.
        assertEquals(4001, (int) codes.get(0));
    }
}

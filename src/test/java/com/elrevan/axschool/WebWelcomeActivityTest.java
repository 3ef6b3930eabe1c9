/*
 * Checks the web welcome screen. It loads the page named by the url extra with the action bar
 * gone. Back first steps back through the page's history, then finishes the screen once the
 * WebView reports no history.
 */
package com.elrevan.axschool;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebWelcomeActivityTest {

    /**
     * Sends a full down-then-up pair like a real key press, so the test holds whichever of the two
     * events the activity acts on.
     */
    private static void pressBack(WebWelcomeActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The page of the url extra shows under its own bar; Back goes back in the page, then leaves. */
    @Test
    public void showsPageAndBackLeavesOnceNoHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebWelcomeActivity.class)
                .putExtra("url", "http://127.0.0.1/news.html");
        WebWelcomeActivity a = Robolectric.buildActivity(WebWelcomeActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1/news.html", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(com.qiniu.R.id.action_bar).getVisibility());

        shadow.setCanGoBack(true);
        pressBack(a);
        // One full press gives exactly one goBack call while the shadow reports that history
        // exists.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());

        shadow.setCanGoBack(false);
        pressBack(a);
        assertTrue(a.isFinishing());
    }
}

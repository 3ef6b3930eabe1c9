/*
 * Hosts IndexWebFragment in a bare FragmentActivity with a URL argument and checks that its web
 * view loaded that URL. It then asks the web view client about a different link. The client must
 * take the load (return true) and start WebWelcomeActivity with the link in its "url" extra.
 */
package com.elrevan.axschool.apps.axf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.elrevan.axschool.WebWelcomeActivity;
import com.elrevan.sytalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexWebFragmentTest {

    /** The business page loads in the tab; any other link opens in a page of its own. */
    @Test
    public void loadsItsPageAndOpensOtherLinksApart() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(IndexWebFragment.EXTRA_URL, "http://127.0.0.1/index.html");
        // Fragment.instantiate sets the bundle as the fragment's arguments, where EXTRA_URL is
        // read.
        Fragment f = Fragment.instantiate(host, IndexWebFragment.class.getName(), args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();

        WebView web = (WebView) f.getView().findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/index.html", shadowOf(web).getLastLoadedUrl());

        // The client is called as the web view would call it on a link; true means the web view
        // does not load the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/other.html"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WebWelcomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/other.html", opened.getStringExtra("url"));
    }
}

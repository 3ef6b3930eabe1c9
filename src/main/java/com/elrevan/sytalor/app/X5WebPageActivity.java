/*
 * Shows a web page like WebPageActivity but in the X5 WebView from the com.tencent.smtt.sdk
 * library. onCreate sets the title when one is given, enables JavaScript and loads the "url"
 * extra. Back steps through the page history before closing. onDestroy frees the web view.
 */
package com.elrevan.sytalor.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;

/**
 * Shows the web page of the extra "url" in the X5 web view under the title of the extra "title";
 * links open in it.
 */
public class X5WebPageActivity extends BaseRealmActionBarActivity {

    private WebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.x5_web_page_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Uses the X5 SDK's WebViewClient, not the android.webkit one, to match the X5 WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class runs its own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}

package com.elrevan.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.sytalor.R;

/**
 * Shows the web page of the "url" extra under the action bar, with the page's title and a
 * progress bar while it loads. Subclasses give their own layout, which holds web_view and
 * progress. Started with a "request_code" extra, it tells its starter when the page is closed,
 * not when it is only recreated.
 */
public class WebPageActivity extends AXActionBarActivity {

    private WebView mWebView;
    private ProgressBar mProgress;

    public int getLayoutResoureceID() {
        return R.layout.web_view;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResoureceID());

        mProgress = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Links open in this page, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && getIntent().hasExtra("request_code")) {
            Intent intent = new Intent("com.elrevan.sytalor.action.view_web_page_complete");
            intent.putExtra("request_code", getIntent().getIntExtra("request_code", 0));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}

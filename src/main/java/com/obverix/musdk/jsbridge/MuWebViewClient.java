/*
 * Forwards a MuWebView's page start and finish to its plugin manager and answers each resource
 * request in turn from the JS library loader, then the shared interceptor, then default WebView
 * handling.
 */
package com.obverix.musdk.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MuWebViewClient extends WebViewClient {
    private MuWebView mWebView;

    /**
     * Static, so one interceptor serves every client instance; it is consulted only when the
     * library loader returns null.
     */
    public static WebRequestInterceptor sInterceptor;

    public MuWebViewClient(MuWebView mWebView){
        this.mWebView = mWebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs before super, so the plugin reset and the load timeout are set up as soon as
        // navigation begins.
        mWebView.getPluginManager().openNewPager(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mWebView.getPluginManager().pagerLoadFinish();
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = MuJsLibLoader.loadMuJsLib(view, url);
        if (response != null) {//先把mucfc 的js剥离出来进行加载
            return response;
        }
        if (sInterceptor != null) {
            return sInterceptor.intercept(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    public interface WebRequestInterceptor {
        WebResourceResponse intercept(WebView view, String url);
    }

}

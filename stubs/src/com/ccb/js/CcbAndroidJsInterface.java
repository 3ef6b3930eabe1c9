/*
 * Stand-in for the bank's JavaScript bridge (com.ccb.js, not served by the registry): the base of
 * the object the bank's page calls; it keeps the page's web view, the layout that holds it and the
 * security key. The bridge's own methods come from the app's subclass.
 */
package com.ccb.js;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class CcbAndroidJsInterface {
    protected final Context mContext;
    protected final String mSafeKey;
    protected final LinearLayout mLayout;
    protected final WebView mWebView;

    public CcbAndroidJsInterface(Context context, String safeKey, LinearLayout layout, WebView webView) {
        mContext = context;
        mSafeKey = safeKey;
        mLayout = layout;
        mWebView = webView;
    }
}

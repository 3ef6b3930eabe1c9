/*
 * Builds HTTP request objects that all share one Config and installs the process-wide default
 * cookie handler. The static initializer runs once, on first use of the class, so ContextHolder
 * must already hold the application context; a null context makes the Config constructor throw and
 * class initialization fail.
 */
package com.obverix.musdk.httprequest;

import android.content.Context;
import android.webkit.CookieManager;

import com.obverix.musdk.base.ContextHolder;
import com.obverix.musdk.httprequest.cookie.XhrWebkitCookieManager;
import com.obverix.musdk.httprequest.okhttp.OkHttpRequestImpl;

import java.net.CookieHandler;

public class HttpRequestFactory {

    private static Config sConfig;

    private String TAG = "HttpRequestFactory";

    static {
        init(ContextHolder.getApplicationContext());
    }

    private static void init(Context context) {
        sConfig = new Config(context);
        CookieHandler.setDefault(new XhrWebkitCookieManager(context));
    }

    public static HttpRequest create() {
        // Each call returns a new OkHttpRequestImpl; only the Config is shared.
        return new OkHttpRequestImpl(sConfig);
    }

    /**
     * 获取CookieHandler，管理请求Cookie
     * */
    public static java.net.CookieHandler getCookieHandler(){
        return CookieHandler.getDefault();
    }

    /**
     * 清除cookie
     */
    public static void clearCookie(){
        CookieManager.getInstance().removeAllCookie();
    }
}

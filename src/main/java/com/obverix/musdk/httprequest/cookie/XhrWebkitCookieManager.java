/*
 * Bridges java.net cookie handling onto the Android WebView cookie store, so requests sent through
 * the java.net stack and pages shown in a WebView read and write the same cookies. The constructor
 * turns cookie acceptance on, clears every stored WebView cookie and syncs. After that, get turns
 * the WebView cookie string for a URI into a Cookie request header, and put writes each Set-Cookie
 * or Set-Cookie2 response value back into the WebView store. An optional listener hears about each
 * URI whose response headers reach put. getCookieStore throws UnsupportedOperationException
 * instead of exposing the inherited store.
 */
package com.obverix.musdk.httprequest.cookie;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.obverix.musdk.logger.MuLog;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XhrWebkitCookieManager extends CookieManager {
	/**
	 * Called from put before any cookie is written, on every call with non-null arguments, whether
	 * or not the headers carry cookies.
	 */
	public interface CookiePutInListener {
		void onCookiePutIn(URI uri);
	}
	
	private static final String TAG = "XhrWebkitCookieManager";
	
	private android.webkit.CookieManager mWebkitCookieManager;
	private CookiePutInListener mListener;

	public void setOnCookiePutInListener(CookiePutInListener listener) {
		mListener = listener;
	}
	
	@SuppressWarnings("deprecation")
	public XhrWebkitCookieManager(Context context) {
		// With a null store the superclass builds its own in-memory store and applies an
		// origin-server-only policy, but the overridden get and put below consult neither.
		super(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

		// CookieSyncManager.createInstance must run before its sync can be used, here and in
		// MuWebView's setup.
		CookieSyncManager manager = CookieSyncManager.createInstance(context);
		mWebkitCookieManager = android.webkit.CookieManager.getInstance();
		mWebkitCookieManager.setAcceptCookie(true);// 开启cookie，一定要设置这行
		// Cookies set earlier by pages or by a previous instance are discarded whenever a new
		// instance is created.
		mWebkitCookieManager.removeAllCookie();// 移除所有cookie
		manager.sync();// 同步cookie
	}

	@Override
	public Map<String, List<String>> get(URI uri,
			Map<String, List<String>> requestHeaders) throws IOException {
		MuLog.debug(TAG, "enter get,uri=" + uri 
				+ ",requestHeaders=" + requestHeaders);
		if (uri == null || requestHeaders == null) {
			throw new IllegalArgumentException("Argument is null");
		}
		String url = uri.toString();
		Map<String, List<String>> cookieMap = new HashMap<String, List<String>>();
		String cookie = mWebkitCookieManager.getCookie(url);
		MuLog.debug(TAG, "get cookie,cookie=" + cookie);

		// getCookie returns null when nothing matches the URL, which leaves the map empty so no
		// Cookie header is sent; otherwise the whole string, such as "a=1; b=2", becomes one
		// header value.
		if (cookie != null) {
			cookieMap.put("Cookie", Arrays.asList(cookie));
		}
		return cookieMap;
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders)
			throws IOException {
		MuLog.debug(TAG, "enter put,uri=" + uri 
				+ ",responseHeaders=" + responseHeaders);
		if (uri == null || responseHeaders == null) {
			return;
		}
		
		String url = uri.toString();
		if (mListener != null) {
			mListener.onCookiePutIn(uri);
		}
		// Header names are compared ignoring case, and the null key that HttpURLConnection uses
		// for the status line is skipped.
		for (String headerKey : responseHeaders.keySet()) {
			if (headerKey == null
					|| !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey
							.equalsIgnoreCase("Set-Cookie"))) {
				continue;
			}

			for (String headerValue : responseHeaders.get(headerKey)) {
				// Each value is stored against the full request URL, and the WebView store applies
				// its domain, path and expiry attributes.
				mWebkitCookieManager.setCookie(url, headerValue);
				MuLog.debug(TAG, "set cookie,url=" + url
						+ ",headerValue=" + headerValue);
			}
		}
	}

	@Override
	public void setCookiePolicy(CookiePolicy mCookiePolicy) {
		super.setCookiePolicy(mCookiePolicy);
	}


	@Override
	public CookieStore getCookieStore() {
		throw new UnsupportedOperationException();
	}
}

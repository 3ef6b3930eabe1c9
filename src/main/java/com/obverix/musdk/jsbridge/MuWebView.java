/*
 * WebView subclass that hosts the JavaScript plugin bridge. Each constructor creates a
 * PluginManager, adds the default whitelist entry, applies the shared settings and installs the
 * bridge's chrome and view clients, and both setters reject any other client type. Plugin calls
 * from a page are allowed only when its URL is a bundled asset or its host matches a whitelist
 * entry, and each verdict is cached per URL until the list changes. Native code answers pages
 * through executeScript, which posts to the view's handler and does nothing once the view is
 * destroyed.
 */
package com.obverix.musdk.jsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obverix.musdk.device.Device;
import com.obverix.musdk.logger.MuLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MuWebView extends WebView implements IWebview {
	public static final long CACHE_SIZE = 5 * 1024 * 1024; // 5MB
	private static final String TAG = "MuWebView";

	private PluginManager mPluginManager;

	/**
	 * Entries are host suffixes, and a leading dot is ignored when matching.
	 */
	private List<String> mWhiteUrlList = new ArrayList<String>();
	/**
	 * Whitelist verdict per page URL; it has to be cleared whenever the list grows, as addWhiteUrl
	 * does.
	 */
	private Map<String, Boolean> mWhiteListCache = new HashMap<String, Boolean>();
	private MuWebViewClient mMuWebViewClient;
	private MuWebChromeClient mMuWebChromeClient;
	/**
	 * Set by destroy and read by scripts that were posted earlier and run later.
	 */
	private boolean mDestroyed = false;
	
	public MuWebView(Context context) {
		super(context);
		init();
	}

	public MuWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MuWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MuWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public MuWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		init();
	}

	private void init() {
		mPluginManager = new PluginManager(this);

		mWhiteUrlList.add(".sdkvendor.example");
		initSetting();

		// These go through the overridden setters, which also record the clients for
		// getWebChromeClient_2 and getWebViewClient_2.
		this.setWebChromeClient(new MuWebChromeClient(this));
		this.setWebViewClient(new MuWebViewClient(this));
		
	}
	
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// A null client fails the instanceof test too, so it throws rather than clearing the
		// client.
		if (!(client instanceof MuWebChromeClient)) {
			throw new IllegalArgumentException("Must use MuWebChromeClient instance!");
		}
		
		super.setWebChromeClient(client);
		this.mMuWebChromeClient = (MuWebChromeClient) client;
	}
	
	@Override
	public void setWebViewClient(WebViewClient client) {
		if (!(client instanceof MuWebViewClient)) {
			throw new IllegalArgumentException("Must use MuWebViewClient instance!");
		}
		
		super.setWebViewClient(client);
		this.mMuWebViewClient = (MuWebViewClient) client;
	}

	public MuWebChromeClient getWebChromeClient_2() {
		return this.mMuWebChromeClient;
	}
	
	public MuWebViewClient getWebViewClient_2() {
		return this.mMuWebViewClient;
	}

	public PluginManager getPluginManager() {
		return mPluginManager;
	}

	public void addWhiteUrl(String whiteUrl) {
		// Duplicates are ignored; a new entry clears the cache because a URL cached as false might
		// match now.
		if (!mWhiteUrlList.contains(whiteUrl)) {
			mWhiteUrlList.add(whiteUrl);
			mWhiteListCache.clear();
		}
	}

	public boolean isEnableExecuted() {
		// 根据白名单判断当前页面是否允许执行插件，结果按url缓存
		String url = this.getUrl();
		// With no URL loaded yet, or an empty one, plugins are refused and nothing is cached.
		if (url != null && url.length() != 0) {
			Boolean isValid = mWhiteListCache.get(url);
			if (isValid != null) {
				return isValid;
			}
			isValid = checkUrl(url);
			mWhiteListCache.put(url, isValid);
			return isValid;
		}
		return false;
	}

	private boolean checkUrl(String url) {
		try {
			// Pages from the app's bundled assets are allowed before any URL parsing.
			if (url.startsWith("file:///android_asset")) {
				return true;
			}
			URL u = new URL(url);
			String domain = u.getHost();
			// URLs without a host, such as file paths outside the assets, are refused.
			if (domain == null || domain.length() == 0) {
				return false;
			}
			for (int index = 0; index < mWhiteUrlList.size(); index++) {
				if (hostMatches(domain, mWhiteUrlList.get(index))) {
					return true;
				}
			}
			return false;
		} catch (MalformedURLException e) {
			MuLog.error(TAG, "error!", e);
			return false;
		}
	}

	/**
	 * Matches exactly or on a dot boundary: with entry .example.com, example.com and
	 * api.example.com pass, but badexample.com does not.
	 */
	private static boolean hostMatches(String host, String whiteUrl) {
		if (whiteUrl == null || whiteUrl.length() == 0) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		String w = whiteUrl.toLowerCase(Locale.US);
		if (w.startsWith(".")) {
			w = w.substring(1);
		}
		// An entry that is only a dot becomes empty here and matches nothing rather than every
		// host.
		if (w.length() == 0) {
			return false;
		}
		return h.equals(w) || h.endsWith("." + w);
	}

	/**
	 * 初始化WebView相关设置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initSetting() {
	    WebSettings settings = this.getSettings();

		// Database, app cache and geolocation data share one folder named after TAG in the app's
		// cache directory.
		String cacheDirPath = getContext().getCacheDir() + File.separator
				+ TAG;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setAllowFileAccessFromFileURLs(false);
		}

		CookieManager cookieManager = CookieManager.getInstance();
		
		cookieManager.setAcceptCookie(true);

		if (Build.VERSION.SDK_INT >= 21) {
            // 允许第三方cookie
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }

		cookieManager.removeExpiredCookie();

		// Needs CookieSyncManager.createInstance to have run earlier in the process, as
		// XhrWebkitCookieManager's constructor does; otherwise getInstance throws
		// IllegalStateException.
		CookieSyncManager.getInstance().sync();

		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// database（mysqlite等）
		// storage（localstorage）
		// appcache
		// geolocation等几个路径需要手动设置
		
		settings.setDatabasePath(cacheDirPath);
		settings.setDatabaseEnabled(true);
		
		settings.setDomStorageEnabled(true);
		
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheMaxSize(CACHE_SIZE);
		
		settings.setGeolocationEnabled(true);
		// 混合内容兼容模式：HTTPS 页面不加载 HTTP 脚本
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		settings.setGeolocationDatabasePath(cacheDirPath);

		settings.setUserAgentString(settings.getUserAgentString() + " Obverix-musdk/0.0.1");

		// --------------webview debug 设置-----------------
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only when Device.isDebug returns true.
            if (Device.isDebug()) {
                setWebContentsDebuggingEnabled(true);
            }
        }

		requestFocus();
	}

	@Override
	public IApp obtainApp() {
		// The plugin manager also serves as the IApp that holds the system-event listeners the
		// chrome client registers.
		return mPluginManager;
	}

	@Override
	public Activity getActivity() {
		// Assumes the view was built with an Activity context; any other context makes this cast
		// throw ClassCastException.
		return (Activity) this.getContext();
	}

    @Override
    public void executeScript(final String js) {
		Handler handler = getHandler();//MuWebView销毁时，Handler置空，就无法继续执行JS
        // getHandler also returns null before the view is attached to a window, so scripts sent
        // that early are dropped.
        if (handler != null) {
			// Posting keeps evaluateJavascript and loadUrl on the UI thread, so executeScript can
			// be called from any thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked when the runnable runs rather than when it is posted, because
					// destroy can happen in between.
					if (mDestroyed == true) {
						return;
					}
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						evaluateJavascript(js, new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String s) {
								//JS方法返回值在这里接收
								MuLog.info(TAG, "js execute receive:" + s);
							}
						});
					} else {
						loadUrl("javascript:" + js);
					}
				}
			});
		}
    }
    
    @Override
	public void destroy() {
    	// The flag is set before super.destroy, so any runnable still queued sees it and returns.
    	mDestroyed = true;
		super.destroy();
	}
    
}

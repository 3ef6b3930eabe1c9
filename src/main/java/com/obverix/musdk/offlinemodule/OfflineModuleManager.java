/*
 * Process-wide entry point for offline web modules. init is called once with a Context; it fixes
 * the root directory under the app cache dir and sets a static interceptor on MuWebViewClient, so
 * WebView requests are routed to loadResource. Every public accessor first checks that init has
 * run and throws IllegalStateException if not. Each load builds a new ResourceFilter over
 * rootDir/cache, but those filters share the singleton CacheControlLoader and its manifests.
 */
package com.obverix.musdk.offlinemodule;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.obverix.musdk.base.utils.FileUtil;
import com.obverix.musdk.jsbridge.MuWebViewClient;

import java.io.InputStream;

public class OfflineModuleManager {

    private static volatile OfflineModuleManager instance;
    private boolean mInit = false;
    private Context context;
    private String rootDir;
    /**
     * Base64 text that OfflineUtils.verifySignature decodes as an X.509 RSA public key for
     * checking manifest signatures.
     */
    private String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCydNfhS4" +
            "uFOv" +
            "mjOiFZ7Y9OGtvVVitdl1gr7PCTmBnJJxXRAkZae85ZCcKq" +
            "KoALyD1CmeMRmI5UmWu+xLIG9TVkAjHXdi7qiKs0nvLfW0i7ZdtfN" +
            "LgmxO7KuFrCU+iHNeNjWpRA7lE6WWq1wzLbLbUtuwA6tHFfJH7mX0y+6ukrkwIDAQAB";

    private OfflineModuleManager() {

    }

    public static OfflineModuleManager getSingleton() {
        if (instance == null) {
            synchronized (CacheControlLoader.class) {
                if (instance == null) {
                    instance = new OfflineModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * A second call returns at once, even with a different context. The application context is
     * stored so that no short-lived Context is held; rootDir becomes <app cache dir>/modules.
     */
    public synchronized void init(Context context) {
        if (mInit) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }
        this.context = context.getApplicationContext();
        rootDir = context.getCacheDir().getAbsolutePath() + "/" + "modules";
        mInit = true;
        // From here on, every WebView that uses MuWebViewClient asks this manager first, and a
        // null response means no offline copy applies.
        MuWebViewClient.sInterceptor = new MuWebViewClient.WebRequestInterceptor() {
            @Override
            public WebResourceResponse intercept(WebView wv, String url) {
                return loadResource(url);
            }
        };
    }

    /**
     * Guards each accessor, including getPublicKey, which signature checks depend on.
     */
    private void checkInitialization() {
        if (!mInit) {
            throw new IllegalStateException("This module has not been initialized");
        }
    }

    public WebResourceResponse loadResource(String url) {
        checkInitialization();
        ResourceFilter resourceFilter = new ResourceFilter(getCacheDir());
        return resourceFilter.filterResource(url);
    }

    public InputStream loadOfflineCacheInputStream(String url) {
        checkInitialization();
        ResourceFilter resourceFilter = new ResourceFilter(getCacheDir());
        return resourceFilter.loadResourceInputStream(url);
    }

    public InputStream loadStaticCacheInputStream(String url) {
        checkInitialization();
        ResourceFilter resourceFilter = new ResourceFilter(getCacheDir());
        return resourceFilter.getNetInputStream(url);
    }

    public void clearCache() {
        checkInitialization();
        // Deletes cache and temp together. Only files on disk are removed; manifests already
        // loaded by CacheControlLoader stay in its map.
        FileUtil.deleteFolder(rootDir);
    }

    public String getPublicKey() {
        checkInitialization();
        return publicKey;
    }

    Context getContext() {
        checkInitialization();
        return context;
    }

    String getRootDir() {
        checkInitialization();
        return rootDir;
    }

    public String getCacheDir() {
        checkInitialization();
        return rootDir + "/cache";
    }

    public String getTempDir() {
        checkInitialization();
        return rootDir + "/temp";
    }


}

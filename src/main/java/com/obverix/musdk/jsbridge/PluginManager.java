/*
 * Reads plugin declarations from an XML asset once per process and the framework script from
 * another asset, then gives each manager its own plugin entries, whose plugin objects are built on
 * first use. exec takes a JSON array from the page and runs the named plugin action either
 * directly or later on the main looper through one shared handler. A page start posts a reset of
 * live plugins, schedules script injection after 200 ms and arms a 30 s timeout; a page finish
 * injects the script again and cancels the timeout. System events go to registered listeners on
 * the main thread, and onDestroy tears down plugins and the view.
 */
package com.obverix.musdk.jsbridge;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.webkit.WebViewClient;

import com.obverix.musdk.base.ContextHolder;
import com.obverix.musdk.base.utils.Utility;
import com.obverix.musdk.jsbridge.plugin.MuPlugin;
import com.obverix.musdk.logger.MuLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginManager implements IApp {
    private static final String TAG = "PluginManager";

    /**
     * Prefix marking the first async argument as a page callback id; only such ids get an error
     * reply from execAsync.
     */
    private static final String CALLBACK_ID_TAG = "munacallback";

    /**
     * 超过{@link #LOAD_URL_TIMEOUT} 回调Error
     * 限制H5加载时间，单位毫秒 每新打开一份html，都会进行下计时
     */
    private static final int LOAD_URL_TIMEOUT = 30 * 1000;

    /**
     * Plugin name to class name, shared by every manager; a repeated name keeps the class declared
     * later.
     */
    private static HashMap<String, String> sConfigPlugins = new HashMap<String, String>();

    private static final String XML_PLUGIN = "feature";
    private static final String XML_PLUGIN_NAME = "name";
    private static final String XML_PLUGIN_CLASS = "value";
    private static final int MSG_CHECK_TIMEOUT = 1;
    /**
     * Set in parsePluginXml's finally block, so a failed or partial parse is never retried and the
     * map keeps whatever was committed.
     */
    private static boolean sParsedPlugins = false;

    /**
     * Whole script with a javascript: prefix so it can go straight to loadUrl; it stays null if
     * reading failed, which turns executeFrameworkJs into a no-op.
     */
    private static String sFrameworkJs;

    /**
     * Volatile so the double-checked creation in getHandler publishes a fully built handler.
     */
    private volatile Handler mHandler;
    private MuWebView mWebView;

    /**
     * Per-instance copies of the shared config; each entry caches its plugin object once getPlugin
     * has created it.
     */
    private HashMap<String, PluginEntry> mLoadPlugins = new HashMap<String, PluginEntry>();

    /**
     * True from openNewPager until pagerLoadFinish; H5Handler reads it when the timeout fires.
     */
    private boolean mLoadingUrl = false;

    private HashMap<SysEventType, ArrayList<ISysEventListener>> mSysEventTypeListener = new HashMap<SysEventType, ArrayList<ISysEventListener>>();

    public PluginManager(MuWebView webView){
        this.mWebView = webView;
        loadPlugins();
        loadFrameworkJs(webView.getContext().getAssets());
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener, SysEventType eventType) {
        ArrayList<ISysEventListener> listenerList = mSysEventTypeListener.get(eventType);
        if (listenerList == null) {
            listenerList = new ArrayList<ISysEventListener>();
            mSysEventTypeListener.put(eventType, listenerList);
        }
        listenerList.add(listener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, SysEventType eventType) {
        ArrayList<ISysEventListener> listenerList = mSysEventTypeListener.get(eventType);
        // remove drops only the first match and register allows duplicates, so a listener added
        // twice gets each event twice and needs two removals.
        if (listenerList != null && listenerList.size() > 0) {
            listenerList.remove(listener);
        }
    }

    public void executeSysEvent(final SysEventType event, final Object data) {
        ArrayList<ISysEventListener> listenerList = mSysEventTypeListener.get(event);
        if (listenerList != null && listenerList.size() > 0) {
            for (int i = 0; i < listenerList.size(); i++) {
                final ISysEventListener listener = listenerList.get(i);
                // Each listener gets its own post to the main looper, so delivery is always
                // asynchronous, even when called on the main thread.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onExecute(event, data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Created lazily on the main looper; the lock is class-wide, so all managers share one lock.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            synchronized (PluginManager.class) {
                if (mHandler == null) {
                    mHandler = new H5Handler(Looper.getMainLooper(), this);
                }
            }
        }
        return mHandler;
    }

    private synchronized void loadFrameworkJs(AssetManager assetManager) {
        if (sFrameworkJs == null) {
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:");
            try {
                reader = new BufferedReader(new InputStreamReader(assetManager.open("obverix/muna.js")));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so they are added back; otherwise a // comment
                    // in the script would swallow everything after it.
                    sb.append(line).append("\n");
                }
                sFrameworkJs = sb.toString();
                MuLog.debug(TAG, "read muna.js success!");
            } catch (IOException e) {
                MuLog.error(TAG, "read muna.js error!", e);
            } finally {
                Utility.closeSilently(reader);
            }
        }
    }

    private void executeFrameworkJs() {
        if (sFrameworkJs == null) {
            return;
        }
        MuLog.debug(TAG,"load muna.js success!");
        mWebView.loadUrl(sFrameworkJs);
    }

    /**
     * If the shared map is empty, mLoadPlugins stays empty and every exec reports plugin not
     * found.
     */
    private void loadPlugins() {
        parsePluginXml();
        if (sConfigPlugins.size() == 0) {
            return;
        }
        mLoadPlugins.clear();
        for (String name : sConfigPlugins.keySet()) {
            PluginEntry entry = new PluginEntry();
            entry.setPluginName(name);
            entry.setPluginClass(sConfigPlugins.get(name));
            MuLog.debug(TAG, "loaded plugin:" + name);
            mLoadPlugins.put(name, entry);
        }
    }

    private synchronized void parsePluginXml() {
        if (sParsedPlugins) {
            // 如果已经解析XML，则不在进行解析
            return;
        }
        sConfigPlugins.clear();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        InputStream is = null;
        try {
            is = ContextHolder.getApplicationContext().getResources().getAssets().open("obverix/Properties.xml");
            xmlPullParser.setInput(is, "UTF-8");

            // Starting at -1 matches no case, so the first pass only advances the parser.
            int event = -1;
            PluginEntry entry = null;
            String namespace = xmlPullParser.getNamespace();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // An entry is built on the opening feature tag and committed on its
                        // closing tag; a self-closing feature with name and value reports both
                        // events and is stored.
                        if (XML_PLUGIN.equals(xmlPullParser.getName())) {
                            entry = new PluginEntry();
                            entry.setPluginName(xmlPullParser.getAttributeValue(namespace, XML_PLUGIN_NAME));
                            entry.setPluginClass(xmlPullParser.getAttributeValue(namespace, XML_PLUGIN_CLASS));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (XML_PLUGIN.equals(xmlPullParser.getName()) && entry != null) {
                            sConfigPlugins.put(entry.getPluginName(), entry.getPluginClass());
                            entry = null;
                        }
                        break;
                }
                // A parse error ends the loop but keeps the entries already committed.
                try {
                    event = xmlPullParser.next();
                } catch (XmlPullParserException e) {
                    MuLog.error(TAG, "parse plugin xml error!", e);
                    break;
                } catch (IOException e) {
                    MuLog.error(TAG, "parse plugin xml io error!", e);
                    break;
                }
            }
        } catch (IOException e) {
            MuLog.error(TAG, "open plugin xml failed!", e);
        } catch (XmlPullParserException e) {
            MuLog.error(TAG, "open plugin xml failed!", e);
        } finally {
            Utility.closeSilently(is);
            sParsedPlugins = true;
        }
    }

    /**
     * Expects [pluginName, action, sync, args]; missing fields fall back to "", false and null.
     * For ["p","a",false,["munacallback1"]], the action is posted and OK is returned at once,
     * before the plugin runs.
     */
    public String exec(String arg) {
        try {
            JSONArray args = new JSONArray(arg);
            String pluginName = args.optString(0);
            String action = args.optString(1);
            boolean sync = args.optBoolean(2);
            JSONArray jsonArgs = args.optJSONArray(3);
            MuLog.debug(TAG, "current pager is :" + mWebView.getUrl() + (sync ? ". Sync" : ". Async") +
                    " exec plugin event! plugin name:" + pluginName + ", action:" + action + ", args: " + jsonArgs);
            if (sync) {
                return execSync(pluginName, action, jsonArgs);
            } else {
                execAsync(pluginName, action, jsonArgs);
                return JSUtil.wrapJsVar(JSUtil.OK);
            }
        } catch (JsBridgeException e) {
            return JSUtil.wrapJsVar(e.getErrCode(), e.getMessage());
        } catch (JSONException e) {
            return JSUtil.wrapJsVar(JSUtil.JSON_EXCEPTION);
        }
    }

    /**
     * The plugin is built by reflection through its no-argument constructor and cached only after
     * init succeeds, so a failed init is retried on the next call.
     */
    private MuPlugin getPlugin(String pluginName) throws JsBridgeException {
        PluginEntry entry = mLoadPlugins.get(pluginName);
        if (entry == null) {
            throw new JsBridgeException(JSUtil.PLUGIN_NOT_FOUND,
                    "plugin not found");
        }
        if (entry.getPlugin() == null) {
            MuPlugin p;
            try {
                p = (MuPlugin) Class.forName(entry.getPluginClass()).newInstance();
            } catch (Exception e) {
                throw new JsBridgeException(JSUtil.CLASS_NOT_FOUND_EXCEPTION,"create plugin failed!", e);
            }
            try {
                p.init(mWebView);
            } catch (Throwable throwable) {
                throw new JsBridgeException(JSUtil.PLUGIN_INIT_FAILED, throwable);
            }
            entry.setPlugin(p);
        }
        return entry.getPlugin();
    }

    /**
     * Bridge exceptions pass through unchanged so exec can return their code; any other failure
     * becomes UNKNOWN_ERROR.
     */
    public String execSync(String pluginName, String action, JSONArray args) throws JsBridgeException {
        try {
            MuPlugin plugin = getPlugin(pluginName);
            return plugin.execute(action, mWebView, args);
        } catch (JsBridgeException e) {
            throw e;
        } catch (Exception e) {
            throw new JsBridgeException(JSUtil.UNKNOWN_ERROR, e);
        }
    }

    /**
     * No result can go back to the page from here, so a bridge error is reported only through a
     * callback id in args[0] that starts with the prefix.
     */
    public void execAsync(final String pluginName, final String action, final JSONArray args) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    getPlugin(pluginName).execute(action, mWebView, args);
                } catch (JsBridgeException e) {
                    MuLog.error(TAG, e);
                    if (args == null) {
                        return;
                    }
                    try {
                        String callback = args.optString(0);
                        if (callback != null && callback.startsWith(CALLBACK_ID_TAG)) {
                            JSUtil.execCallback(mWebView, callback, e.getMessage(), e.getErrCode(), false); // 除此之外，不需要处理这个逻辑
                        }
                    } catch (Exception e1) {
                        MuLog.error(TAG, e);
                    }
                }
            }
        });
    }

    public void openNewPager(String url) {
        MuLog.debug(TAG, "open new pager! [" + url + "]");
        // Plugins are reset before the delayed script injection and before any later page call
        // queued behind this post.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                resetAllPlugins();
            }
        });

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                executeFrameworkJs();
            }
        }, 200);

        // 开启倒计时，检测H5在LOAD_URL_TIMEOUT时间内是否加载完毕
        // 如果mLoadingUrl为true，说明mLoading未结束，执行超时逻辑
        mLoadingUrl = true;
        // Not null here because getHandler() above created it; removing the old message restarts
        // the window, so page A then page B 10 s later times out 30 s after B.
        mHandler.removeMessages(MSG_CHECK_TIMEOUT);
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_TIMEOUT;
        // The URL travels with the message so the timeout error names the page that stalled.
        msg.obj = url;
        mHandler.sendMessageDelayed(msg, LOAD_URL_TIMEOUT);
    }

    public void pagerLoadFinish() {
        //load finish execute js
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                executeFrameworkJs();
            }
        });
        // Clearing the flag as well as removing the message keeps an already dequeued timeout from
        // reporting an error.
        mLoadingUrl = false;
        mHandler.removeMessages(MSG_CHECK_TIMEOUT);
    }

    /**
     * Only plugins already created get onReset; one that throws is logged and the rest still run.
     */
    private void resetAllPlugins() {
        MuLog.debug(TAG,"reset all plugins!");
        if (mLoadPlugins.size() == 0) {
            return;
        }

        for (String pluginName : mLoadPlugins.keySet()) {
            PluginEntry entry = mLoadPlugins.get(pluginName);
            if (entry.getPlugin() != null) {
                try {
                    entry.getPlugin().onReset(mWebView);
                } catch (Throwable throwable) {
                    MuLog.error(TAG, "plugin：" + pluginName + " onReset error!", throwable);
                }
            }
        }
    }

    public void onDestroy() {
        MuLog.debug(TAG,"on destroy!");
        if (mLoadPlugins.size() == 0) {
            return;
        }

        // The timeout is cancelled first so it cannot act on the view destroyed below.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_TIMEOUT);
        }

        for (String pluginName : mLoadPlugins.keySet()) {
            PluginEntry entry = mLoadPlugins.get(pluginName);
            if (entry.getPlugin() != null) {
                try {
                    entry.getPlugin().onDestroy(mWebView);
                } catch (Throwable throwable) {
                    MuLog.error(TAG, "plugin:" + pluginName + " onDestroy error!", throwable);
                }
            }
        }
        // After clearing, any later exec reports plugin not found.
        mLoadPlugins.clear();

        mWebView.destroy();
    }

    /**
     * Holds the manager weakly, so queued messages do not keep it alive; a collected manager makes
     * a message a no-op.
     */
    private static class H5Handler extends Handler {
        private WeakReference<PluginManager> mReference;

        public H5Handler(Looper looper, PluginManager manager) {
            super(looper);
            mReference = new WeakReference<PluginManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            PluginManager manager = mReference.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CHECK_TIMEOUT:
                    // Acts only if the page is still loading, then stops it and hands a connect
                    // error to the view's client through getWebViewClient_2.
                    if (manager.mLoadingUrl) {
                        manager.mWebView.stopLoading();
                        manager.mWebView.getWebViewClient_2().onReceivedError(manager.mWebView, WebViewClient.ERROR_CONNECT,
                                "The connection timeout.", (String) msg.obj);
                    }
                    break;
            }
        }
    }
}

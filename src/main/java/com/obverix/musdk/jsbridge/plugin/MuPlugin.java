/*
 * Lifecycle and dispatch contract that every bridge plugin implements: init, then execute per
 * action, plus onReset and onDestroy.
 */
package com.obverix.musdk.jsbridge.plugin;

import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JsBridgeException;

import org.json.JSONArray;

public interface MuPlugin {

    void init(IWebview pWebview);

    String execute(String action, IWebview pWebview, JSONArray argsArray) throws JsBridgeException;

    void onReset(IWebview pWebview);

    void onDestroy(IWebview pWebview);
}

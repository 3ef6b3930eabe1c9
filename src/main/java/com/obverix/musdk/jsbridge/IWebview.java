package com.obverix.musdk.jsbridge;

import android.app.Activity;

/**
 * The web view as plugins see it: its app (system events), its activity and a way to run script.
 */
public interface IWebview {

    IApp obtainApp();

    Activity getActivity();

    void executeScript(String js);
}

/*
 * Holds two debug flags, marked @Persist, in a shared-preferences-backed holder. The holder is
 * stored under the name debug_options.
 */
package com.elrevan.debug;

import android.content.Context;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;
import net.jalvaria.util.persistence.Persist;

public class DebugOptions extends AbsSharedPreferencesData {
    @Persist
    private boolean payCancelAsSuccess = false;
    @Persist
    private boolean connectReleaseServerInDebugMode = false;

    public DebugOptions(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        // Name of the preferences store that backs these fields.
        return "debug_options";
    }

    public boolean payCancelAsSuccess() {
        return false;
    }

    public void setPayCancelAsSuccess(boolean payCancelAsSuccess) {
        this.payCancelAsSuccess = false;
    }

    public boolean connectReleaseServerInDebugMode() {
        return false;
    }

    public void setConnectReleaseServerInDebugMode(boolean connectReleaseServerInDebugMode) {
        this.connectReleaseServerInDebugMode = false;
    }
}

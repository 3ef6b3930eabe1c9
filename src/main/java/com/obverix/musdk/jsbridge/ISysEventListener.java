package com.obverix.musdk.jsbridge;

public interface ISysEventListener {

    /**
     * @param args for onActivityResult: Object[]{requestCode, resultCode, data}
     */
    boolean onExecute(SysEventType type, Object args);
}

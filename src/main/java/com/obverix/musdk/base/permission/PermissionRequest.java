package com.obverix.musdk.base.permission;

/**
 * A pending permission request, handed to PermissionResultCallBack.onRationalShow.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}

package com.obverix.musdk.base.permission;

/**
 * 权限请求结果回调
 */
public interface PermissionResultCallBack {

    void onPermissionGranted();

    void onPermissionDenied(String... permissions);

    void onNeverAskAgain(String... permissions);

    /**
     * Called before asking; the callback goes on with request.proceed() or gives up with cancel().
     */
    void onRationalShow(PermissionRequest request);
}

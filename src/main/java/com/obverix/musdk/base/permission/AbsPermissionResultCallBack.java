/*
 * Default callback behavior: a denial opens PermissionDeniedActivity with the denied permissions,
 * never-ask results are ignored, and the rationale step goes straight on to the system request.
 */
package com.obverix.musdk.base.permission;

import android.content.Context;
import android.content.Intent;

import com.obverix.musdk.base.ContextHolder;

/**
 * 权限请求回调抽象类
 */
public abstract class AbsPermissionResultCallBack implements PermissionResultCallBack {
    /**
     * Read once when the class loads, so ContextHolder must already be initialized by then.
     */
    private static Context mContext = PermissionHelper.getApplicationContext();

    @Override
    public void onPermissionDenied(String... deniedPermissions) {
        // 启动一个activity，用来显示alertdialog
        Intent intent = new Intent(mContext, PermissionDeniedActivity.class);
        intent.putExtra("permissions", deniedPermissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting from the resumed activity keeps the dialog in that task; with no resumed
        // activity, the application context requires FLAG_ACTIVITY_NEW_TASK.
        if(ContextHolder.getCurrentActivity()!=null) {
            ContextHolder.getCurrentActivity().startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onNeverAskAgain(String... permissions) {

    }

    @Override
    public void onRationalShow(PermissionRequest request) {
        request.proceed();
    }
}

/*
 * Reports whether the app lacks a given runtime permission; PERMISSION holds READ_PHONE_STATE as a
 * permission to check.
 */
package com.elrevan.sytalor.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    public static String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    /**
     * 判断是否缺少权限
     */
    public static boolean isLacksOfPermission(Context context, String permission) {
        // Runtime grants exist only from Android M on; older versions grant at install, so nothing
        // is reported missing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED;
        }
        return false;
    }

}

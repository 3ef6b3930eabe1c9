/*
 * Carries out a permission request started by PermissionHelper. For each incoming intent it
 * records which permissions currently need a rationale and which ones need a settings page, then
 * asks the system for all of them. onRequestPermissionsResult sorts the denials into denied and
 * never-ask lists. handleResult then opens the settings page for each settings-page permission in
 * turn, and onActivityResult rechecks that permission and calls handleResult again. When none
 * remain, both lists are reported to PermissionHelper under the intent's request code and the
 * activity finishes.
 */
package com.obverix.musdk.base.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.obverix.musdk.logger.MuLog;

import java.util.ArrayList;

/**
 * 实现动态授权的activity
 */
public class PermissionHelperActivity extends Activity {
    /**
     * These codes tell onActivityResult which settings page returned; they are separate from the
     * request codes PermissionHelper assigns.
     */
    public static final int REQUEST_CODE_WRITE_SETTING = 1;
    public static final int REQUEST_CODE_ALERT_WINDOW = 2;
    private static final String TAG = "PermissionHelpActivity";

    // 这些是待申请的权限中，需要打开系统设置页面的（WRITE_SETTINGS和SYSTEM_ALERT_WINDOW）
    private ArrayList<String> mSpecialPermissionList = null;

    // 被用户拒绝的权限
    private ArrayList<String> mDeniedPermissions = new ArrayList<String>();

    // 被用户拒绝且不再询问的权限
    private ArrayList<String> mNeverAskPermissions = new ArrayList<String>();

    // 发送权限申请的时候用户已经拒绝过一次的权限列表
    private ArrayList<String> mShouldRequestList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MuLog.info(TAG,"PermissionHelpActivityonCreate");
        // Handles the intent only on first creation; a recreated instance does not request again.
        if (savedInstanceState == null) {
            handleRequestPermissionsIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleRequestPermissionsIntent(intent);
    }

    private void handleRequestPermissionsIntent(Intent intent){
        String[] permissions = intent.getStringArrayExtra("permissions");
        // Cleared for each new request so that results from an earlier intent are not reported
        // again.
        mDeniedPermissions.clear();
        mNeverAskPermissions.clear();
        mShouldRequestList = new ArrayList<String>();
        for (String permission : permissions) {
            // Captured before the request and compared after the result to detect "never ask
            // again".
            boolean shouldRequestRational = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if(shouldRequestRational){
                mShouldRequestList.add(permission);
            }
            // for WRITE_SETTINGS,SYSTEM_ALERT_WINDOW permission
            if (android.Manifest.permission.WRITE_SETTINGS.equals(permission) || android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                if (mSpecialPermissionList == null) {
                    mSpecialPermissionList = new ArrayList<>();
                }
                mSpecialPermissionList.add(permission);
            }
        }

        // The request code defaults to 0 if the extra is missing; settings-page permissions are
        // included in this call as well.
        ActivityCompat.requestPermissions(this, permissions, intent.getIntExtra("requestCode",0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // 先处理普通权限
            for(int i =0;i<permissions.length;i++){
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) { // 权限被拒绝
                    mDeniedPermissions.add(permissions[i]);
                    // A permission counts as never-ask only if a rationale was due before the
                    // request and is no longer due after the denial. A permission denied for the
                    // first time had no rationale beforehand, so it is counted only as denied.
                    boolean wasRequestedRational = mShouldRequestList != null && mShouldRequestList.contains(permissions[i]);
                    boolean stillRational = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if(wasRequestedRational && !stillRational){
                        //被拒绝的权限 且 之前请求的时候需要显示理由说明 且 当前不再需要显示理由说明，证明用户勾选了“Never ask again”
                        mNeverAskPermissions.add(permissions[i]);
                    }
                }
            }

        handleResult();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void handleResult(){
        // 再处理需要跳转系统设置页面的权限
        if (mSpecialPermissionList != null && mSpecialPermissionList.size() != 0) {

            // Takes the last entry, so settings pages open in reverse order of the request list.
            // Each call handles one page, and onActivityResult calls back in for the next.
            String permission = mSpecialPermissionList.remove(mSpecialPermissionList.size() - 1);
            if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                // The "package:" URI points the settings screen at this app's own entry.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_ALERT_WINDOW);
            }  else if (android.Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTING);
            }
        } else {
            // getIntent() returns the latest intent, since onNewIntent calls setIntent, so the code
            // comes from the latest request.
            PermissionHelper.onRequestPermissionResult(getIntent().getIntExtra("requestCode",0),mDeniedPermissions,mNeverAskPermissions);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ALERT_WINDOW:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        // The contains check avoids a duplicate entry when the system dialog
                        // result already marked this permission denied.
                        if(!mDeniedPermissions.contains(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                            mDeniedPermissions.add(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
                        }
                    } else {
                        // Granting on the settings page overrides the earlier result, removing the
                        // permission from both lists.
                        mDeniedPermissions.remove(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
                        mNeverAskPermissions.remove(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
                    }
                    // Continues with the next settings-page permission, or reports and finishes
                    // when none are left.
                    handleResult();
                }
                break;
            case REQUEST_CODE_WRITE_SETTING:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same recheck as the overlay case: it updates the lists based on whether
                    // writing system settings is now allowed.
                    if (!Settings.System.canWrite(this)) {
                        if(!mDeniedPermissions.contains(android.Manifest.permission.WRITE_SETTINGS)) {
                            mDeniedPermissions.add(android.Manifest.permission.WRITE_SETTINGS);
                        }
                    } else {
                        mDeniedPermissions.remove(android.Manifest.permission.WRITE_SETTINGS);
                        mNeverAskPermissions.remove(android.Manifest.permission.WRITE_SETTINGS);
                    }
                    handleResult();
                }
                break;
            default:
                break;
        }
    }

}

/*
 * Shows a dialog naming the denied permissions and offers to open the settings screen. The
 * "permissions" string array comes from the launching intent, through onCreate or onNewIntent when
 * the activity is already running. Each entry is turned into a readable name by
 * PermissionHelper.getPermissionExplain, and the names are joined with "、" and shown in red.
 * Either button finishes the activity, and so does a missing or empty array.
 */
package com.obverix.musdk.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;

import com.obverix.musdk.logger.MuLog;

/**
 * 权限申请被拒绝之后显示给用户的提示的Activity
 */
public class PermissionDeniedActivity extends Activity {
    private static final String TAG = "PermDeniedActivity";

    // 启动的ActivityResult的requestCode
    public static final int REQUEST_CODE_START_APP_SETTING = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MuLog.info(TAG,"PermDeniedActivityonCreate");
        // Handles the intent only on first creation; an instance recreated from saved state does
        // not rebuild the dialog from it.
        if (savedInstanceState == null) {
            handleOnPermissionDeniedIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called here, so the new intent is passed directly instead of being read
        // back through getIntent().
        handleOnPermissionDeniedIntent(intent);
    }

    /**
     * 处理权限申请被用户取消了的情况
     * <p>
     * 这里需要做的就是显示一个Alert提示用户去到应用设置页开启所需权限
     * </p>
     */
    private void handleOnPermissionDeniedIntent(Intent intent){
        String[] deniedPermissions = intent.getStringArrayExtra("permissions");
        if(deniedPermissions!=null && deniedPermissions.length>=1) {
            AlertDialog.Builder builder;
            // The Material light alert theme exists only from Lollipop on; older versions use the
            // default dialog theme.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
        
            StringBuilder permissionName = new StringBuilder();
            for(String permission : deniedPermissions) {
                permissionName.append(PermissionHelper.getPermissionExplain(permission));
                permissionName.append("、");
            }
            // Drops the trailing separator. For example, CAMERA and RECORD_AUDIO build "相机、麦克风、",
            // which becomes "相机、麦克风". The array has at least one entry here, so there is always a
            // character to delete.
            permissionName.deleteCharAt(permissionName.length() - 1);

            // 对需要开启的权限名称设置红色
            SpannableStringBuilder message = new SpannableStringBuilder("由于一些必要的权限被拒绝了，相应的功能无法使用！请前往设置中打开");
            // start marks where the names begin, so the span covers exactly them; 0xFFFF0000 is
            // opaque red in ARGB.
            int start = message.length();
            message.append(permissionName);
            message.setSpan(new ForegroundColorSpan(0xFFFF0000), start, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.append("等权限后使用！");

            builder.setMessage(message);

            builder.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent appSettingIntent = new Intent();
                        // ACTION_APPLICATION_DETAILS_SETTINGS opens this app's own details page.
                        appSettingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI carrying this app's package name selects which app's
                        // details page opens.
                        appSettingIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(appSettingIntent, REQUEST_CODE_START_APP_SETTING);
                    } catch (Exception e) {
                        try {
                            // ACTION_APPLICATION_DETAILS_SETTINGS失败时，尝试使用ACTION_SETTINGS导航到系统设置页面
                            Intent appSettingIntent = new Intent();
                            // The general settings screen is the fallback when the details page
                            // cannot be started; if this also throws, the error is swallowed.
                            appSettingIntent.setAction(Settings.ACTION_SETTINGS);
                            startActivityForResult(appSettingIntent, REQUEST_CODE_START_APP_SETTING);
                        } catch (Exception e2) {
                            // ignore exception
                        }
                    } finally {
                        // Runs whether a settings screen opened or both attempts failed, so the
                        // positive button always closes the activity.
                        finish();
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            AlertDialog alertDialog = builder.create();
            // Must come before show(), while the dialog window's content has not yet been set.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        } else {
            finish();
        }
    }
}

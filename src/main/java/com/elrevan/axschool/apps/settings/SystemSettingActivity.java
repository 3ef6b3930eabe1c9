/*
 * Settings screen that shows the installed app version and offers message settings, cache
 * clearing, logout, feedback and help. The public handlers taking one View have the signature
 * Android requires for layout onClick attributes. Each handler either starts another activity or
 * opens a SimpleDialog whose confirm button does the work. Clearing the cache empties both image
 * caches of the shared ImageLoader. Logout hands control to HomeActivity with an exit flag and
 * then closes this screen.
 */
package com.elrevan.axschool.apps.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrevan.app.activity.AXActionBarFragmentActivity;
import com.elrevan.axschool.apps.FeedbackActivity;
import com.elrevan.axschool.apps.MessageSettingActivity;
import com.elrevan.axschool.apps.QAActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

/**
 * 系统设置Activity.
 */
public class SystemSettingActivity extends AXActionBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting);
        TextView version = (TextView) findViewById(R.id.version);
        PackageInfo pi = Util.getPackageInfo(this);
        // The label is filled only when both the view and the package info exist; for versionName
        // "2.3" and versionCode 17 it reads "v2.3(17)".
        if (version != null && pi != null) {
            version.setText(String.format("v%s(%s)", pi.versionName, pi.versionCode));
        }
    }

    @Override
    public String getViewName() {
        return "system_setting";
    }

    public void onBtnMessageSettingActivity(View view) {
        Intent intent = new Intent(this, MessageSettingActivity.class);
        startActivity(intent);
    }

    public void onBtnClearCacheClick(View view) {
        SimpleDialog dlg = new SimpleDialog(this);
        dlg.setTitle("清除缓存");
        dlg.setMessage("清除后, 图片, 音频等多媒体消息需要重新下载查看. 确定清除? ");
        dlg.setPositiveButton("确定", new SimpleDialog.OnButtonClickListener() {

            @Override
            public boolean onClick(View view) {
                clearCache();
                return true;
            }
        });
        dlg.setNegativeButton("取消", null);
        dlg.show();
    }

    /**
     * Empties the disk cache and then the memory cache of the singleton ImageLoader, so every
     * image it served is fetched again the next time it is shown; it is reached only through the
     * dialog's confirm button.
     */
    private void clearCache() {
        ImageLoader.getInstance().getDiskCache().clear();
        ImageLoader.getInstance().getMemoryCache().clear();
        Util.showToastShort(this, "已经清除");
    }

    public void onBtnExitClick(View view) {
        SimpleDialog dlg = new SimpleDialog(this);
        dlg.setTitle("是否退出登录? ");
        dlg.setPositiveButton("确定", new SimpleDialog.OnButtonClickListener() {

            @Override
            public boolean onClick(View view) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
                // EXTRA_EXIT carries the exit request to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(HomeActivity.EXTRA_EXIT, true);
                startActivity(intent);

                // finish() is deferred 400 ms on the clicked view's message queue, so this screen
                // closes only after HomeActivity has been started.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 400);
                return true;
            }
        });
        dlg.setNegativeButton("取消", null);
        dlg.show();
    }

    public void onBtnFeedbackActivity(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    public void onBtnHelpClick(View view) {
        Intent intent = new Intent(getActivity(), QAActivity.class);
        startActivity(intent);
    }
}

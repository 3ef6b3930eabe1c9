package com.elrevan.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import net.jalvaria.util.log.Log;

/**
 * Base of the app's plain screens: closes on the app's exit broadcast and traces page enter and
 * leave.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every live page listens for the exit action, so one broadcast closes them all.
        registerLocalReceiver(mExitAppReceiver, new IntentFilter("com.elrevan.sytalor.action.exit"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(mExitAppReceiver);
    }

    public void onBtnBackClick(View v) {
        finish();
    }

    // 收到退出应用广播时关闭当前页面
    private BroadcastReceiver mExitAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("PAGE_TRACE", "leave page: " + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("PAGE_TRACE", "enter page: " + this);
    }

    // 注册应用内的广播接收器
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    // 反注册应用内的广播接收器
    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    // 获取View名称，子类可重写
    public String getViewName() {
        return "view name not set: " + this.getClass().getName();
    }

    // 子类可重写以提供视图参数，默认返回null
    public String[] getShowViewArgs() {
        return null;
    }

    public String[] getDismissViewArgs() {
        return null;
    }
}

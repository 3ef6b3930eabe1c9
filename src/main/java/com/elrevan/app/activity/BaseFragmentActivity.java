/*
 * Fragment-activity base that closes itself when the in-app exit broadcast arrives, logs each
 * page's enter and leave under PAGE_TRACE, and offers overridable view-name and argument hooks.
 * The exit receiver is registered through LocalBroadcastManager in onCreate and removed in
 * onDestroy, so it hears only broadcasts sent through that local manager while the activity lives.
 */
package com.elrevan.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import net.jalvaria.util.log.Log;

public class BaseFragmentActivity extends FragmentActivity {

    private static final String TAG = "BaseFragmentActivity";
    private GestureDetector mGestureDetector;
    private DisplayMetrics mMetrics = new DisplayMetrics();
    private GestureDetector.SimpleOnGestureListener mGestureListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver field is initialized at construction, before onCreate, so it is non-null
        // here; this registration must stay paired with the removal in onDestroy.
        registerLocalReceiver(mExitAppReceiver, new IntentFilter("com.elrevan.sytalor.action.exit"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLocalReceiver(mExitAppReceiver);
    }

    /**
     * Takes a View so it fits a click-handler signature; it closes only this activity.
     */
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
        // Logging the instance's toString lets each enter and leave be matched to one specific
        // instance.
        Log.v("PAGE_TRACE", "leave page: " + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("PAGE_TRACE", "enter page: " + this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // 注册应用内的广播接收器
    public void registerLocalReceiver(BroadcastReceiver receiver,
                                      IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                filter);
    }

    // 反注册应用内的广播接收器
    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    // 获取View名称，子类可重写
    public String getViewName(){
        // The default embeds the runtime class name, so a subclass that does not override is still
        // identifiable.
        return "view name not set: " + this.getClass().getName();
    }

    // 子类可重写以提供视图参数，默认返回null
    public String[] getShowViewArgs(){
        // Null, not an empty array, is the default for no arguments.
        return null;
    }

    public String[] getDismissViewArgs(){
        return null;
    }
}

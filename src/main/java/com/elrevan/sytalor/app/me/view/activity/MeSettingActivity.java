/*
 * After super.onCreate, ButterKnife fills the view fields, and only tvVersion is then read; the
 * two public handlers are reached through the click listeners that the binder sets on
 * btn_third_account and btn_about_axf.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

/**
 * The settings of the newer screens: shows the app's version and opens the linked accounts and the
 * about screen.
 */
public class MeSettingActivity extends BaseRealmActionBarActivity {

    /**
     * Package-private so the binder can assign them; each is null before ButterKnife.bind and
     * again after unbind.
     */
    RelativeLayout lockPwdMore;
    RelativeLayout gestureView;
    TextView tvVersion;
    TextView lockText;
    Switch littleswitch;
    TextView litterTxt;
    View forgetView;
    ImageView openLock;
    RelativeLayout llMianmi;
    ImageView cancelimgid;
    View logoutView;
    View mPaySetting;
    View update;
    TextView mHasUpdateText;
    ImageView mCheckUpIcon;
    ProgressBar mProgressBar;
    TextView mNoUpdateText;
    View cancelView;
    View mLoginPwdView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_me_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the next line, since tvVersion is null until bound; a missing required
        // id throws here.
        ButterKnife.bind(this);
        tvVersion.setText(Util.getPackageInfo(this).versionName);
    }

    public void onThirdAccountViewClicked() {
        // Each tap starts a new activity, and nothing here stops a second one.
        startActivity(new Intent(this, MeThirdAccountActivity.class));
    }

    public void onAboutAppClick() {
        startActivity(new Intent(this, AboutAppActivity.class));
    }
}

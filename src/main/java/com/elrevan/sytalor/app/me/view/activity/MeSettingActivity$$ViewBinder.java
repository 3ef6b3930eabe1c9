/*
 * Binds the settings screen of a MeSettingActivity: nineteen fields get their views, and two
 * buttons that are not kept in any field get click listeners calling onThirdAccountViewClicked and
 * onAboutAppClick. Every view is looked up as required in source, so a layout without one of these
 * ids makes bind throw. unbind clears the fields but leaves the two listeners in place.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class MeSettingActivity$$ViewBinder<T extends MeSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.lockPwdMore = (RelativeLayout) finder.findRequiredView(source, R.id.lock_pwd_more, "field 'lockPwdMore'");
        target.gestureView = (RelativeLayout) finder.findRequiredView(source, R.id.gestureView, "field 'gestureView'");
        target.tvVersion = (TextView) finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
        target.lockText = (TextView) finder.findRequiredView(source, R.id.lock_text, "field 'lockText'");
        // littleswitch is cast to android.widget.Switch, so the element under R.id.littleswitch
        // must be that framework Switch or a subclass of it.
        target.littleswitch = (Switch) finder.findRequiredView(source, R.id.littleswitch, "field 'littleswitch'");
        target.litterTxt = (TextView) finder.findRequiredView(source, R.id.littertxt, "field 'litterTxt'");
        // forgetView, logoutView, mPaySetting, update, cancelView and mLoginPwdView are stored as
        // plain View with no cast, so any widget type under those ids is accepted.
        target.forgetView = finder.findRequiredView(source, R.id.forgetPwdId, "field 'forgetView'");
        target.openLock = (ImageView) finder.findRequiredView(source, R.id.open_lock, "field 'openLock'");
        target.llMianmi = (RelativeLayout) finder.findRequiredView(source, R.id.ll_mianmi, "field 'llMianmi'");
        target.cancelimgid = (ImageView) finder.findRequiredView(source, R.id.cancelimgid, "field 'cancelimgid'");
        target.logoutView = finder.findRequiredView(source, R.id.logout, "field 'logoutView'");
        target.mPaySetting = finder.findRequiredView(source, R.id.paySetting, "field 'mPaySetting'");
        target.update = finder.findRequiredView(source, R.id.update, "field 'update'");
        target.mHasUpdateText = (TextView) finder.findRequiredView(source, R.id.hasUpdateText, "field 'mHasUpdateText'");
        target.mCheckUpIcon = (ImageView) finder.findRequiredView(source, R.id.check_update_next, "field 'mCheckUpIcon'");
        target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mNoUpdateText = (TextView) finder.findRequiredView(source, R.id.noUpdateText, "field 'mNoUpdateText'");
        target.cancelView = finder.findRequiredView(source, R.id.payCancel, "field 'cancelView'");
        target.mLoginPwdView = finder.findRequiredView(source, R.id.login_pwd, "field 'mLoginPwdView'");
        ((View) finder.findRequiredView(source, R.id.btn_third_account, "method 'onThirdAccountViewClicked'")).setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View view
                    ) {
                        // The button under R.id.btn_third_account is looked up only to attach this
                        // listener; after bind, the listener rather than a field is what ties it
                        // to target.
                        target.onThirdAccountViewClicked();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.btn_about_axf, "method 'onAboutAppClick'")).setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View view
                    ) {
                        // As with the previous listener, the clicked view is ignored and
                        // onAboutAppClick is called with no arguments.
                        target.onAboutAppClick();
                    }
                });
    }

    /**
     * Only the nineteen fields are cleared; the two anonymous listeners keep their reference to
     * target for as long as the buttons live.
     */
    @Override public void unbind(T target) {
        target.lockPwdMore = null;
        target.gestureView = null;
        target.tvVersion = null;
        target.lockText = null;
        target.littleswitch = null;
        target.litterTxt = null;
        target.forgetView = null;
        target.openLock = null;
        target.llMianmi = null;
        target.cancelimgid = null;
        target.logoutView = null;
        target.mPaySetting = null;
        target.update = null;
        target.mHasUpdateText = null;
        target.mCheckUpIcon = null;
        target.mProgressBar = null;
        target.mNoUpdateText = null;
        target.cancelView = null;
        target.mLoginPwdView = null;
    }
}

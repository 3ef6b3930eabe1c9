/*
 * Binds a MeThirdAccountSetActivity's icon, notice text and action button, and makes a tap on the
 * button call target.onViewClicked().
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class MeThirdAccountSetActivity$$ViewBinder<T extends com.elrevan.sytalor.app.me.view.activity.MeThirdAccountSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivPlatformIcon = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_platform_icon, "field 'ivPlatformIcon'");
        target.tvNotice = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
        View view;
        // One required lookup both fills btnAction and carries the listener, so the field and the
        // clickable view are the same TextView object.
        view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onViewClicked'");
        target.btnAction = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // This handler only ever receives taps on btnAction, so it is called
                        // without the view.
                        target.onViewClicked();
                    }
                });
    }

    /**
     * All three fields are nulled; the listener on btnAction's view remains.
     */
    @Override public void unbind(T target) {
        target.ivPlatformIcon = null;
        target.tvNotice = null;
        target.btnAction = null;
    }
}

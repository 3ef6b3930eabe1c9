/*
 * Binds the third-party account screen of a MeThirdAccountActivity: two nickname TextViews become
 * fields, and two buttons, kept in no field, both send clicks to target.onViewClicked with the
 * tapped view.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class MeThirdAccountActivity$$ViewBinder<T extends com.elrevan.sytalor.app.me.view.activity.MeThirdAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvWechatNickname = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_wechat_nickname, "field 'tvWechatNickname'");
        target.tvAlipayNickname = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_alipay_nickname, "field 'tvAlipayNickname'");
        // view is reused for both buttons; each listener is set right after its own lookup, so
        // moving a lookup between them would attach a listener to the wrong button.
        View view;
        view = finder.findRequiredView(source, R.id.btn_wechat, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // Both listeners pass p0 through, so onViewClicked has to tell the
                        // R.id.btn_wechat and R.id.btn_alipay taps apart from that view.
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_alipay, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Only the two nickname fields are cleared; the two button listeners stay attached.
     */
    @Override public void unbind(T target) {
        target.tvWechatNickname = null;
        target.tvAlipayNickname = null;
    }
}

/*
 * Binds AboutAppActivity's about screen. It stores the version text. The user-agreement and
 * privacy-agreement views get no fields, and both send their clicks to onViewClicked with the
 * clicked view.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class AboutAppActivity$$ViewBinder<T extends com.elrevan.sytalor.app.me.view.activity.AboutAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_user_agreement, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_privacy_agreement, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * tvVersion is the only field bound, so it is the only one cleared.
   */
  @Override public void unbind(T target) {
    target.tvVersion = null;
  }
}

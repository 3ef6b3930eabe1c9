/*
 * Fills five fields of UnionServiceProActivity from its layout by id and clears the same five on
 * unbind.
 */
package com.elrevan.sytalor.app.unionqr_pay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Binds UnionServiceProActivity's five @Bind fields; every view is required.
 */
public class UnionServiceProActivity$$ViewBinder<T extends com.elrevan.sytalor.app.unionqr_pay.view.activity.UnionServiceProActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // proDetaiLView is stored without a cast, so any view type under this id is accepted. The
    // other four throw ClassCastException if the layout's type differs.
    target.proDetaiLView = finder.findRequiredView(source, R.id.proDetaiLView, "field 'proDetaiLView'");
    target.sureBtn = (Button) finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn'");
    target.lo = (TextView) finder.findRequiredView(source, R.id.protocol_title, "field 'lo'");
    target.pro2 = (RelativeLayout) finder.findRequiredView(source, R.id.pro2, "field 'pro2'");
    target.content = (TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
  }
  /**
   * Add any new binding to both bind and unbind.
   */
  @Override public void unbind(T target) {
    target.proDetaiLView = null;
    target.sureBtn = null;
    target.lo = null;
    target.pro2 = null;
    target.content = null;
  }
}

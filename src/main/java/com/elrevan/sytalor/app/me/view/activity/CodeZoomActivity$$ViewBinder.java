/*
 * Binds CodeZoomActivity's bar-code image and its code text. bind fails if either id is missing
 * from the layout, and unbind clears both fields.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class CodeZoomActivity$$ViewBinder<T extends com.elrevan.sytalor.app.me.view.activity.CodeZoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bar_code, "field 'ivBarCode'");
    target.ivBarCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_code_text, "field 'tvCodeText'");
    target.tvCodeText = (TextView) view;
  }

  @Override public void unbind(T target) {
    target.ivBarCode = null;
    target.tvCodeText = null;
  }
}

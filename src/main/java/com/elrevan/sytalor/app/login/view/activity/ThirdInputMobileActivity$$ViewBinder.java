/*
 * Connects ThirdInputMobileActivity's etMobile and next fields to the layout for ButterKnife and
 * routes a click on next to the activity; unbind clears both fields.
 */
package com.elrevan.sytalor.app.login.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Binds etMobile and next. A click on next calls onViewClicked with no view argument.
 */
public class ThirdInputMobileActivity$$ViewBinder<T extends com.elrevan.sytalor.app.login.view.activity.ThirdInputMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.etMobile = (EditText) finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    // The layout's next must be a Button or a subclass, or this cast throws ClassCastException.
    target.next = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }
  /**
   * The click listener stays on the view; only the two references are dropped.
   */
  @Override public void unbind(T target) {
    target.etMobile = null;
    target.next = null;
  }
}

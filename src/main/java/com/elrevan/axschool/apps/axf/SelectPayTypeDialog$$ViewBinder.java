/*
 * When ButterKnife binds SelectPayTypeDialog, this wires its three pay buttons to the dialog's
 * click methods. Each button is looked up by id as a required view, so a missing view fails the
 * bind. Each gets a debouncing listener that forwards the click to the matching method. unbind is
 * empty because no fields are bound.
 */
package com.elrevan.axschool.apps.axf;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.sytalor.R;

public class SelectPayTypeDialog$$ViewBinder<T extends SelectPayTypeDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_pay_by_axd, "method 'onBtnPayByAxdClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPayByAxdClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_pay_by_up, "method 'onBtnPayByUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPayByUpClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_pay_by_ccb_wap, "method 'onBtnPayByCCBWapClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPayByCCBWapClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}

/*
 * Connects the two buttons of OpenNotificationDialog, btn_lost_ok and btn_cancel, to the dialog's
 * one onViewClicked, which gets the pressed view itself; no field is stored in the dialog, so
 * unbind has nothing to clear.
 */
package com.elrevan.sytalor.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class OpenNotificationDialog$$ViewBinder<T extends OpenNotificationDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind on the dialog runs this. findRequiredView throws if either id is absent
   * from the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_lost_ok, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Empty because bind stores no view in the dialog; the listeners remain on the buttons.
   */
  @Override public void unbind(T target) {
  }
}

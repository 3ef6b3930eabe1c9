package com.elrevan.sytalor.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class OpenNotificationDialog$$ViewInjector {
  /**
   * ButterKnife.inject on the dialog runs this. findRequiredView throws if either id is absent
   * from the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final OpenNotificationDialog target, Object source) {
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
   * Nothing to clear: only listeners are bound, no fields.
   */
  public static void reset(OpenNotificationDialog target) {
  }
}

package com.elrevan.sytalor.app.ocp;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class NotSupPay$$ViewInjector {
  /**
   * Every view is required, so a layout missing next, text or tv_c makes injection fail.
   */
  public static void inject(ButterKnife.Finder finder, final com.elrevan.sytalor.app.ocp.NotSupPay target, Object source) {
    target.next = (android.widget.Button) finder.findRequiredView(source, R.id.next, "field 'next'");
    target.text = (android.widget.TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.tv_c = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_c, "field 'tv_c'");
  }

  /**
   * This drops the view references the activity holds.
   */
  public static void reset(com.elrevan.sytalor.app.ocp.NotSupPay target) {
    target.next = null;
    target.text = null;
    target.tv_c = null;
  }
}

package com.elrevan.sytalor.app.view;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Binds the title and message views; both ids must exist in dialog_axf_alert.
 */
public class AxfAlertDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AxfAlertDialog target, Object source) {
    target.axfAlertTitle = (TextView) finder.findRequiredView(source, R.id.axf_alert_title, "field 'axfAlertTitle'");
    target.axfAlertContent = (TextView) finder.findRequiredView(source, R.id.axf_alert_content, "field 'axfAlertContent'");
  }

  /**
   * Nulls both fields.
   */
  public static void reset(AxfAlertDialog target) {
    target.axfAlertTitle = null;
    target.axfAlertContent = null;
  }
}

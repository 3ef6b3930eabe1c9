/*
 * Fills the six view fields of TopAlertDialog from the inflated layout by id: title, message, the
 * negative, positive and neutral text views and the top image. No listener is attached, and unbind
 * nulls all six.
 */
package com.elrevan.sytalor.app.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class TopAlertDialog$$ViewBinder<T extends TopAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a missing id throws before the later fields are set and leaves
    // the dialog only partly bound.
    target.alertTitle = (TextView) finder.findRequiredView(source, R.id.alert_title, "field 'alertTitle'");
    target.alertMessage = (TextView) finder.findRequiredView(source, R.id.alert_message, "field 'alertMessage'");
    target.alertNegative = (TextView) finder.findRequiredView(source, R.id.alert_negative, "field 'alertNegative'");
    target.alertPositive = (TextView) finder.findRequiredView(source, R.id.alert_positive, "field 'alertPositive'");
    target.alertNeutral = (TextView) finder.findRequiredView(source, R.id.alert_neutral, "field 'alertNeutral'");
    target.alertTopImage = (ImageView) finder.findRequiredView(source, R.id.alert_top_image, "field 'alertTopImage'");
  }

  @Override public void unbind(T target) {
    target.alertTitle = null;
    target.alertMessage = null;
    target.alertNegative = null;
    target.alertPositive = null;
    target.alertNeutral = null;
    target.alertTopImage = null;
  }
}

/*
 * Looks up the title and content text views of AxfAlertDialog by id and stores them in its fields;
 * unbind sets both back to null so the dialog drops these view references.
 */
package com.elrevan.sytalor.app.view;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class AxfAlertDialog$$ViewBinder<T extends AxfAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.axfAlertTitle = (TextView) finder.findRequiredView(source, R.id.axf_alert_title, "field 'axfAlertTitle'");
    target.axfAlertContent = (TextView) finder.findRequiredView(source, R.id.axf_alert_content, "field 'axfAlertContent'");
  }

  @Override public void unbind(T target) {
    target.axfAlertTitle = null;
    target.axfAlertContent = null;
  }
}

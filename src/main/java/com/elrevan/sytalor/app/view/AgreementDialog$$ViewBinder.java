/*
 * Wires AgreementDialog to its inflated layout: bind stores the privacy agreement text view in the
 * dialog's field and routes clicks on both the cancel and OK buttons to the one onViewClicked,
 * passing the pressed view along, and unbind clears the field again.
 */
package com.elrevan.sytalor.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class AgreementDialog$$ViewBinder<T extends AgreementDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvPrivacyAgreement = (TextView) finder.findRequiredView(source, R.id.tv_privacy_agreement, "field 'tvPrivacyAgreement'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the text view field is cleared; the click listeners stay on the two buttons.
   */
  @Override public void unbind(T target) {
    target.tvPrivacyAgreement = null;
  }
}

/*
 * ButterKnife binder for AxdAgreementActivity: bind looks up the required view R.id.agreement,
 * casts it and assigns it to mAgreement, and unbind clears that field again.
 */
package com.elrevan.axschool.apps.axd;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class AxdAgreementActivity$$ViewBinder<T extends AxdAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agreement, "field 'mAgreement'");
    target.mAgreement = finder.castView(view, R.id.agreement, "field 'mAgreement'");
  }

  @Override public void unbind(T target) {
    target.mAgreement = null;
  }
}

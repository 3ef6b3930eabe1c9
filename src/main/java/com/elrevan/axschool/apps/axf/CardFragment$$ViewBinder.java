/*
 * Copies the three views of CardFragment's layout into its fields: bind looks up each id under the
 * given source through findRequiredView, which treats a missing view as an error, and casts it to
 * the field's type. unbind clears the same three fields so the fragment drops its view references.
 */
package com.elrevan.axschool.apps.axf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.axschool.view.AmountSelector;
import com.elrevan.sytalor.R;

// Generated code from Butter Knife. Do not modify!
public class CardFragment$$ViewBinder<T extends CardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_selector, "field 'mAmountSelector'");
    target.mAmountSelector = finder.castView(view, R.id.amount_selector, "field 'mAmountSelector'");
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge'");
    target.mBtnCharge = finder.castView(view, R.id.btn_charge, "field 'mBtnCharge'");
    view = finder.findRequiredView(source, R.id.axd_notice, "field 'mAxdNotice'");
    target.mAxdNotice = finder.castView(view, R.id.axd_notice, "field 'mAxdNotice'");
  }

  /**
   * Clears exactly the fields that bind filled and leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.mAmountSelector = null;
    target.mBtnCharge = null;
    target.mAxdNotice = null;
  }
}

/*
 * Finds the gender dialog's male, female and cancel views in the given source and assigns them to
 * its fields; unbind sets the same three fields back to null.
 */
package com.elrevan.axschool.apps.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class SelectGenderDialog$$ViewBinder<T extends SelectGenderDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name if the id is absent. The cancel id comes from
    // a different R class than the other two.
    view = finder.findRequiredView(source, R.id.btn_male, "field 'mBtnMale'");
    target.mBtnMale = view;
    view = finder.findRequiredView(source, R.id.btn_femaile, "field 'mBtnFemale'");
    target.mBtnFemale = view;
    view = finder.findRequiredView(source, com.elrevan.axpay.R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = view;
  }

  @Override public void unbind(T target) {
    target.mBtnMale = null;
    target.mBtnFemale = null;
    target.mBtnCancel = null;
  }
}

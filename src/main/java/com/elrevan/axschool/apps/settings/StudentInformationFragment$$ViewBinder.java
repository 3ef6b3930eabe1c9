/*
 * Binds the student info fragment's item container LinearLayout from the given source view and
 * clears the reference on unbind.
 */
package com.elrevan.axschool.apps.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class StudentInformationFragment$$ViewBinder<T extends StudentInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
    // The found view is cast to the field's LinearLayout type.
    target.mItemContainer = finder.castView(view, R.id.item_container, "field 'mItemContainer'");
  }

  @Override public void unbind(T target) {
    target.mItemContainer = null;
  }
}

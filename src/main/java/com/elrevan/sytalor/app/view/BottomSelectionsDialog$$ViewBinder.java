/*
 * Stores the dialog's selection list and its cancel button in fields on bind and clears both on
 * unbind; no click listener is set here.
 */
package com.elrevan.sytalor.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class BottomSelectionsDialog$$ViewBinder<T extends com.elrevan.sytalor.app.view.BottomSelectionsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_selections, "field 'rvSelections'");
    // The cast throws ClassCastException if rv_selections is not a ListRecyclerView in the layout.
    target.rvSelections = (com.elrevan.sytalor.app.view.ListRecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (android.widget.TextView) view;
  }

  @Override public void unbind(T target) {
    target.rvSelections = null;
    target.btnCancel = null;
  }
}

/*
 * Binds the deduction screen's list and confirm button into a DeductionActivity. bind fails if the
 * layout lacks recyclerview or btn_ok, and unbind nulls both fields.
 */
package com.elrevan.sytalor.app.fee;

import android.widget.Button;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;

public class DeductionActivity$$ViewBinder<T extends DeductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerview = (ListRecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.btnOk = (Button) finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.btnOk = null;
  }
}

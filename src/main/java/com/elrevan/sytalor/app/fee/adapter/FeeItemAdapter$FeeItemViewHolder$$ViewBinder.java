/*
 * Binds the views of one fee row into a FeeItemViewHolder: a check box, the fee's name, balance
 * and amount texts, the partial-amount containers with an amount input, a more button and a detail
 * grid. source is the row's view, so each holder gets the views of its own row. Every id is
 * required, so a row layout lacking any of them throws during bind.
 */
package com.elrevan.sytalor.app.fee.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.AmountEditText;

public class FeeItemAdapter$FeeItemViewHolder$$ViewBinder<T extends FeeItemAdapter.FeeItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.checkbox = (CheckBox) finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.tvFeeName = (TextView) finder.findRequiredView(source, R.id.tv_fee_name, "field 'tvFeeName'");
    target.tvFeeBalance = (TextView) finder.findRequiredView(source, R.id.tv_fee_balance, "field 'tvFeeBalance'");
    target.tvFeeAmount = (TextView) finder.findRequiredView(source, R.id.tv_fee_amount, "field 'tvFeeAmount'");
    target.partAmount = (LinearLayout) finder.findRequiredView(source, R.id.part_amount, "field 'partAmount'");
    // The cast means the view under this id must be an AmountEditText or a subclass of it; a plain
    // EditText fails here.
    target.edFeeAmountInput = (AmountEditText) finder.findRequiredView(source, R.id.ed_fee_amount_input, "field 'edFeeAmountInput'");
    target.partAmountInput = (LinearLayout) finder.findRequiredView(source, R.id.part_amount_input, "field 'partAmountInput'");
    target.btnMore = (ImageView) finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.gridFeeDetail = (MyGridView) finder.findRequiredView(source, R.id.grid_fee_detail, "field 'gridFeeDetail'");
  }

  @Override public void unbind(T target) {
    target.checkbox = null;
    target.tvFeeName = null;
    target.tvFeeBalance = null;
    target.tvFeeAmount = null;
    target.partAmount = null;
    target.edFeeAmountInput = null;
    target.partAmountInput = null;
    target.btnMore = null;
    target.gridFeeDetail = null;
  }
}

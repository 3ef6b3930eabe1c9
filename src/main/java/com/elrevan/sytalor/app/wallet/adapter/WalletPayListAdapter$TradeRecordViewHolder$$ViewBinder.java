/*
 * Binds a trade record row's four labels (type, time, status, amount) by id to the view holder's
 * fields, and unbind nulls the same four, so a holder reads them only after bind.
 */
package com.elrevan.sytalor.app.wallet.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class WalletPayListAdapter$TradeRecordViewHolder$$ViewBinder<T extends WalletPayListAdapter.TradeRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup throws, naming the field, if the row layout lacks its id.
    target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.status = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.amount = (TextView) finder.findRequiredView(source, R.id.amount, "field 'amount'");
  }

  @Override public void unbind(T target) {
    target.type = null;
    target.time = null;
    target.status = null;
    target.amount = null;
  }
}

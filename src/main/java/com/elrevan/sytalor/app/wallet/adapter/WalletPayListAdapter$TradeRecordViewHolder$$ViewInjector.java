package com.elrevan.sytalor.app.wallet.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class WalletPayListAdapter$TradeRecordViewHolder$$ViewInjector {
  /**
   * Binds the four row TextViews by id. Each id must exist in the item layout or injection fails.
   */
  public static void inject(ButterKnife.Finder finder, final WalletPayListAdapter.TradeRecordViewHolder target, Object source) {
    target.type = (TextView) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.status = (TextView) finder.findRequiredView(source, R.id.status, "field 'status'");
    target.amount = (TextView) finder.findRequiredView(source, R.id.amount, "field 'amount'");
  }

  /**
   * Clears all four bound views.
   */
  public static void reset(WalletPayListAdapter.TradeRecordViewHolder target) {
    target.type = null;
    target.time = null;
    target.status = null;
    target.amount = null;
  }
}

/*
 * Binds the transaction result screen of WalletTransResultActivity. Eleven views are looked up by
 * id and cast to their field types. btn_ok gets a click listener that calls the activity's
 * onViewClicked. unbind nulls only the eleven fields.
 */
package com.elrevan.sytalor.app.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Binds the result screen's views by id and wires btn_ok. Every id must exist in
 * wallet_recharge_suc_activity.
 */
public class WalletTransResultActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletTransResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This binder covers every id of WalletRechargeSucActivity$$ViewBinder except the two gif
    // views. It adds trade_status_img, trade_status and payway_value in their place, so a shared
    // layout must hold all of these.
    view = finder.findRequiredView(source, R.id.trade_status_img, "field 'tradeStatusImg'");
    target.tradeStatusImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = (TextView) view;
    view = finder.findRequiredView(source, R.id.youhui, "field 'youhui'");
    target.youhui = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_amount, "field 'shopAmount'");
    target.shopAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_shop_amount, "field 'rlShopAmount'");
    target.rlShopAmount = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.payway, "field 'payway'");
    target.payway = (TextView) view;
    view = finder.findRequiredView(source, R.id.paytime, "field 'paytime'");
    target.paytime = (TextView) view;
    view = finder.findRequiredView(source, R.id.payno, "field 'payno'");
    target.payno = (TextView) view;
    view = finder.findRequiredView(source, R.id.trade_status, "field 'tradeStatus'");
    target.tradeStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.payway_value, "field 'paywayValue'");
    target.paywayValue = (TextView) view;
    // btn_ok has no field. Only its click is routed to onViewClicked, which finishes the screen.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    // The anonymous listener captures target, which is why bind declares it final. Through btn_ok,
    // the listener keeps the activity reachable for as long as that view is alive.
    view.setOnClickListener(
      new View.OnClickListener() {
        // The clicked view p0 is not passed on. onViewClicked takes no argument, so every click on
        // btn_ok has the same effect.
        @Override public void onClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Clears the eleven view fields only. The click listener set on btn_ok stays in place.
   */
  @Override public void unbind(T target) {
    target.tradeStatusImg = null;
    target.amount = null;
    target.youhui = null;
    target.name = null;
    target.shopAmount = null;
    target.rlShopAmount = null;
    target.payway = null;
    target.paytime = null;
    target.payno = null;
    target.tradeStatus = null;
    target.paywayValue = null;
  }
}

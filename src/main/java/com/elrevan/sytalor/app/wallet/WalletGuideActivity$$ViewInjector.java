package com.elrevan.sytalor.app.wallet;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Binds btn_open, which the layout must contain.
 */
public class WalletGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elrevan.sytalor.app.wallet.WalletGuideActivity target, Object source) {
    target.btnOpen = (TextView) finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen'");
  }

  /**
   * Clears the binding made by inject.
   */
  public static void reset(com.elrevan.sytalor.app.wallet.WalletGuideActivity target) {
    target.btnOpen = null;
  }
}

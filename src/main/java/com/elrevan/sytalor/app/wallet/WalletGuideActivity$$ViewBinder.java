/*
 * Stores WalletGuideActivity's open button, a TextView, in btnOpen on bind and clears it on
 * unbind; no click listener is set here.
 */
package com.elrevan.sytalor.app.wallet;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class WalletGuideActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.btnOpen = (TextView) finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen'");
  }

  @Override public void unbind(T target) {
    target.btnOpen = null;
  }
}

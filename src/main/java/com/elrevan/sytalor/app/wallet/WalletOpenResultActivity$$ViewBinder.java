/*
 * Binds WalletOpenResultActivity's result views: a GifView and an ImageView, the open state and
 * its info text, and four buttons, btnWallet, btnReopen, btnBack1 and btnBack2, each stored in a
 * field and given a listener that calls onViewClicked with the pressed button. unbind clears all
 * eight fields but leaves the listeners in place.
 */
package com.elrevan.sytalor.app.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.GifView;

public class WalletOpenResultActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletOpenResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // gif_view must be the app's GifView class in the layout, or the cast throws
    // ClassCastException before any button is bound.
    target.gifView = (GifView) finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    target.imageView = (ImageView) finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.openState = (TextView) finder.findRequiredView(source, R.id.open_state, "field 'openState'");
    target.openStateInfo = (TextView) finder.findRequiredView(source, R.id.open_state_info, "field 'openStateInfo'");
    // The shared view variable holds each button just long enough to store it and set its
    // listener; the four blocks differ only in id and field.
    View view;
    view = finder.findRequiredView(source, R.id.btn_wallet, "field 'btnWallet' and method 'onViewClicked'");
    target.btnWallet = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reopen, "field 'btnReopen' and method 'onViewClicked'");
    target.btnReopen = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back_1, "field 'btnBack1' and method 'onViewClicked'");
    target.btnBack1 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_back_2, "field 'btnBack2' and method 'onViewClicked'");
    target.btnBack2 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Every field set in bind is nulled here, eight in all.
   */
  @Override public void unbind(T target) {
    target.gifView = null;
    target.imageView = null;
    target.openState = null;
    target.openStateInfo = null;
    target.btnWallet = null;
    target.btnReopen = null;
    target.btnBack1 = null;
    target.btnBack2 = null;
  }
}

/*
 * Wires the views of a MeFragment layout to the fragment. bind looks up each required view by id
 * in the source and stores it in the matching target field, casting it where the field is narrower
 * than View. For clickable ids it also attaches a debounced listener that forwards the click to
 * the fragment's handler method. unbind only nulls the stored fields, and the click listeners stay
 * attached to the views.
 */
package com.elrevan.axschool.apps.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.sytalor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_new_image, "field 'mShareNewImg'");
    target.mShareNewImg = finder.castView(view, R.id.share_new_image, "field 'mShareNewImg'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.nick, "field 'mNick'");
    target.mNick = finder.castView(view, R.id.nick, "field 'mNick'");
    view = finder.findRequiredView(source, R.id.btn_card_report_loss, "field 'mBtnReportLoss' and method 'onBtnCardReportLossClick'");
    // Fields declared as plain View need no castView step. The same view object then receives the
    // click listener below.
    target.mBtnReportLoss = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled. A fast double tap therefore calls the handler once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCardReportLossClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.report_loss_divider, "field 'mReportLossDivider'");
    target.mReportLossDivider = view;
    view = finder.findRequiredView(source, R.id.btn_card_pay_history, "field 'mBtnCardPayHistory' and method 'onBtnCardPayHistoryClick'");
    target.mBtnCardPayHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCardPayHistoryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.card_pay_history_divider, "field 'mCardPayHistoryDivider'");
    target.mCardPayHistoryDivider = view;
    view = finder.findRequiredView(source, R.id.share_button_divider, "field 'mShareButtonDivider'");
    target.mShareButtonDivider = view;
    view = finder.findRequiredView(source, R.id.share_button_container, "field 'mShareButtonContainer'");
    target.mShareButtonContainer = view;
    // Ids bound only to a method have no field, so the view is used just to attach its listener.
    view = finder.findRequiredView(source, R.id.btn_me, "method 'onBtnMeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_my_account_book, "method 'onBtnMyAccounBookClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMyAccounBookClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share, "method 'onBtnShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_scan_qr, "method 'onBtnScanQRClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnScanQRClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting, "method 'onBtnSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSettingClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the nine fields that bind set. Ids bound only to methods leave nothing to clear.
   */
  @Override public void unbind(T target) {
    target.mShareNewImg = null;
    target.mAvatar = null;
    target.mNick = null;
    target.mBtnReportLoss = null;
    target.mReportLossDivider = null;
    target.mBtnCardPayHistory = null;
    target.mCardPayHistoryDivider = null;
    target.mShareButtonDivider = null;
    target.mShareButtonContainer = null;
  }
}

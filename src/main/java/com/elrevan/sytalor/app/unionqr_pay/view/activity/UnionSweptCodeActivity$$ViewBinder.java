/*
 * Binds a UnionSweptCodeActivity's code images, bank and tip views, and overlay views to its
 * fields. It also attaches four click listeners that call the activity's pointClick,
 * pointShuomingClick, pointCancelClick and refreshOnClick. The field lookups run first and the
 * listener lookups after them, all as required finds in source, so a layout missing any id makes
 * bind throw before the later views are reached. unbind clears the sixteen fields; the four
 * listener-only views have no field, so their listeners are left attached.
 */
package com.elrevan.sytalor.app.unionqr_pay.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class UnionSweptCodeActivity$$ViewBinder<T extends com.elrevan.sytalor.app.unionqr_pay.view.activity.UnionSweptCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.barCodeImg = (ImageView) finder.findRequiredView(source, R.id.barcodeimg, "field 'barCodeImg'");
    target.qrCodeImg = (ImageView) finder.findRequiredView(source, R.id.qrcodeimg, "field 'qrCodeImg'");
    // bigImgView, changeBankTxt, mCashierView, mGrayBg, mBackAlertView, backView, barCodeTipsView
    // and pointShowView are stored as plain View, so no type check is made on them.
    target.bigImgView = finder.findRequiredView(source, R.id.bigimgView, "field 'bigImgView'");
    target.bigImg = (ImageView) finder.findRequiredView(source, R.id.bigImg, "field 'bigImg'");
    target.mBankTxt = (TextView) finder.findRequiredView(source, R.id.cardtxt_id, "field 'mBankTxt'");
    target.changeBankTxt = finder.findRequiredView(source, R.id.changebank, "field 'changeBankTxt'");
    target.qrCodeTxt = (TextView) finder.findRequiredView(source, R.id.barcode_txt, "field 'qrCodeTxt'");
    target.mCashierView = finder.findRequiredView(source, R.id.cashier, "field 'mCashierView'");
    target.mGrayBg = finder.findRequiredView(source, R.id.grayBg, "field 'mGrayBg'");
    target.mBackAlertView = finder.findRequiredView(source, R.id.backAnimView, "field 'mBackAlertView'");
    // The cast means the element under R.id.click_focus must be a Button; it becomes mSureExitBtn.
    target.mSureExitBtn = (Button) finder.findRequiredView(source, R.id.click_focus, "field 'mSureExitBtn'");
    target.backView = finder.findRequiredView(source, R.id.backview, "field 'backView'");
    target.scanImg = (ImageView) finder.findRequiredView(source, R.id.scanimgid, "field 'scanImg'");
    target.barCodeTipsView = finder.findRequiredView(source, R.id.barcodeTops, "field 'barCodeTipsView'");
    target.pointShowView = finder.findRequiredView(source, R.id.pointShowView, "field 'pointShowView'");
    target.brcodeLinView = (LinearLayout) finder.findRequiredView(source, R.id.brcodeLinView, "field 'brcodeLinView'");
    View view;
    // view is reused for all four listener targets; each setOnClickListener must follow its own
    // lookup before view is reassigned.
    view = finder.findRequiredView(source, R.id.pointView, "method 'pointClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          // The tapped view is forwarded here and in the next two listeners, so each handler
          // receives its own pointView, pointClickShuomingView or pointClickCancelView.
          target.pointClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pointClickShuomingView, "method 'pointShuomingClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.pointShuomingClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pointClickCancelView, "method 'pointCancelClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.pointCancelClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.refreshCodeView, "method 'refreshOnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          // Unlike the other three, refreshOnClick gets no view, so it cannot learn which view was
          // tapped; only R.id.refreshCodeView leads here.
          target.refreshOnClick();
        }
      });
  }

  /**
   * Only fields are cleared; the four listeners stay on their views and keep target referenced.
   */
  @Override public void unbind(T target) {
    target.barCodeImg = null;
    target.qrCodeImg = null;
    target.bigImgView = null;
    target.bigImg = null;
    target.mBankTxt = null;
    target.changeBankTxt = null;
    target.qrCodeTxt = null;
    target.mCashierView = null;
    target.mGrayBg = null;
    target.mBackAlertView = null;
    target.mSureExitBtn = null;
    target.backView = null;
    target.scanImg = null;
    target.barCodeTipsView = null;
    target.pointShowView = null;
    target.brcodeLinView = null;
  }
}

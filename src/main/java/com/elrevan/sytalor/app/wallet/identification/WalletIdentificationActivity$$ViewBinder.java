/*
 * Binds the identification screen's views to the activity. bind finds each input, label, button
 * and overlay by id in the source and assigns it to a field, and also wires the next button's
 * click to the activity's verify handler. unbind nulls every field that bind set, so the activity
 * holds no views after it, and the fields are read only between the two calls.
 */
package com.elrevan.sytalor.app.wallet.identification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class WalletIdentificationActivity$$ViewBinder<T extends WalletIdentificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the click listener below can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes findRequiredView throw, with the quoted field named in its message.
    target.textTitle = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.inputEdit = (EditText) finder.findRequiredView(source, R.id.inputEdit, "field 'inputEdit'");
    target.inputEditId = (EditText) finder.findRequiredView(source, R.id.inputEditId, "field 'inputEditId'");
    target.inputEditStudentId = (EditText) finder.findRequiredView(source, R.id.inputEditStudentId, "field 'inputEditStudentId'");
    target.wText = (TextView) finder.findRequiredView(source, R.id.w_text, "field 'wText'");
    // One lookup serves both the field and its listener, so the button is found once.
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onUserIdVerifyClicked'");
    target.btnNext = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        // Passes the clicked view on, so the handler gets the button itself.
        target.onUserIdVerifyClicked(p0);
      }
    });
    // Kept as a plain View with no cast, so a view of any type may carry this id.
    target.grayBg = finder.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
    target.next2 = (Button) finder.findRequiredView(source, R.id.next2, "field 'next2'");
    target.exit = (TextView) finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.lostView = (LinearLayout) finder.findRequiredView(source, R.id.lostView, "field 'lostView'");
    target.chongfuInfo = (TextView) finder.findRequiredView(source, R.id.chongfu_info, "field 'chongfuInfo'");
    target.chongfuNext = (Button) finder.findRequiredView(source, R.id.chongfu_next, "field 'chongfuNext'");
    target.chongfuCancle = (TextView) finder.findRequiredView(source, R.id.chongfu_cancle, "field 'chongfuCancle'");
    target.lostViewChongfu = (LinearLayout) finder.findRequiredView(source, R.id.lostView_chongfu, "field 'lostViewChongfu'");
  }

  @Override public void unbind(T target) {
    target.textTitle = null;
    target.inputEdit = null;
    target.inputEditId = null;
    target.inputEditStudentId = null;
    target.wText = null;
    target.btnNext = null;
    target.grayBg = null;
    target.next2 = null;
    target.exit = null;
    target.lostView = null;
    target.chongfuInfo = null;
    target.chongfuNext = null;
    target.chongfuCancle = null;
    target.lostViewChongfu = null;
  }
}

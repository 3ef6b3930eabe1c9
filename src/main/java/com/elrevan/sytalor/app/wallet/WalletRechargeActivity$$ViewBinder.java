/*
 * Attaches the recharge screen's fourteen views to the activity by id in bind and nulls them in
 * unbind, with no listeners attached. It matches the deposit screen's binder, except that
 * promotionId, ll and yuji appear here in place of xiane and moreMax.
 */
package com.elrevan.sytalor.app.wallet;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.KeyBoardPwdPointView;

/**
 * The activity's fields are assigned directly, so they must not be private in
 * WalletRechargeActivity.
 */
public class WalletRechargeActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletRechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent, naming the field in the message. Every id here
   * must exist in wallet_recharge_activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.edAmount = (EditText) finder.findRequiredView(source, R.id.ed_amount, "field 'edAmount'");
    target.imgWay = (ImageView) finder.findRequiredView(source, R.id.img_way, "field 'imgWay'");
    target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.promotionId = (TextView) finder.findRequiredView(source, R.id.promotion_id, "field 'promotionId'");
    target.ll = (LinearLayout) finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.tvMorePayWay = (TextView) finder.findRequiredView(source, R.id.tv_more_pay_way, "field 'tvMorePayWay'");
    target.tvMarkValue = (TextView) finder.findRequiredView(source, R.id.tv_mark_value, "field 'tvMarkValue'");
    target.markDet = (TextView) finder.findRequiredView(source, R.id.mark_det, "field 'markDet'");
    target.rlMarked = (LinearLayout) finder.findRequiredView(source, R.id.rl_marked, "field 'rlMarked'");
    target.next = (Button) finder.findRequiredView(source, R.id.next, "field 'next'");
    // This cast requires am_nkv_keyboard to be a KeyBoardPwdPointView, whereas the password
    // screens cast the same id to KeyBoardPwdView.
    target.amNkvKeyboard = (KeyBoardPwdPointView) finder.findRequiredView(source, R.id.am_nkv_keyboard, "field 'amNkvKeyboard'");
    target.llFix = (LinearLayout) finder.findRequiredView(source, R.id.ll_fix, "field 'llFix'");
    target.rl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.yuji = (TextView) finder.findRequiredView(source, R.id.yuji, "field 'yuji'");
  }

  /**
   * After reset every bound field is null, so callbacks still arriving, such as network responses,
   * must not touch them.
   */
  @Override public void unbind(T target) {
    // Clears the fourteen fields in the same order as bind; both lists must be updated together
    // when a field is added.
    target.edAmount = null;
    target.imgWay = null;
    target.text = null;
    target.promotionId = null;
    target.ll = null;
    target.tvMorePayWay = null;
    target.tvMarkValue = null;
    target.markDet = null;
    target.rlMarked = null;
    target.next = null;
    target.amNkvKeyboard = null;
    target.llFix = null;
    target.rl = null;
    target.yuji = null;
  }
}

/*
 * Binds the views of a MePayListDetailActivity's layout to the activity's fields and hooks up one
 * click handler. bind looks up each resource id in source through the ButterKnife finder, casts
 * the result to the field's widget type and assigns it to target. The R.id.question row also gets
 * a listener that calls target.onBtnQuestion. unbind later sets each field that bind filled back
 * to null. Every lookup is required, so bind only succeeds once the layout with all these ids is
 * in place; a missing id stops it partway, with the fields before it already set.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * T may be MePayListDetailActivity or a subclass, so one binder serves both; every field it writes
 * must be reachable from this package, which rules out private fields.
 */
public class MePayListDetailActivity$$ViewBinder<T extends MePayListDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches, such as the activity or its root view; the string
   * passed with each id only names the field in the error thrown when that id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each cast assumes the layout element has the field's type; a different widget under the same
    // id fails here with a ClassCastException instead of later, when the field is used.
    target.payFor = (TextView) finder.findRequiredView(source, R.id.pay_for, "field 'payFor'");
    target.payAmount = (TextView) finder.findRequiredView(source, R.id.pay_amount, "field 'payAmount'");
    target.orgAmount = (TextView) finder.findRequiredView(source, R.id.org_amount, "field 'orgAmount'");
    target.payStatus = (TextView) finder.findRequiredView(source, R.id.pay_status, "field 'payStatus'");
    target.amountLable = (TextView) finder.findRequiredView(source, R.id.amount_lable, "field 'amountLable'");
    target.amountValue = (TextView) finder.findRequiredView(source, R.id.amount_value, "field 'amountValue'");
    target.upShopAmount = (RelativeLayout) finder.findRequiredView(source, R.id.up_shop_amount, "field 'upShopAmount'");
    // The three RecyclerViews rcStrategys, rcCouponInfo and rcFees are only found here; no adapter
    // or layout manager is set on them, so they show no items until the activity supplies both.
    target.rcStrategys = (RecyclerView) finder.findRequiredView(source, R.id.rc_strategys, "field 'rcStrategys'");
    target.rcCouponInfo = (RecyclerView) finder.findRequiredView(source, R.id.rc_coupon_info, "field 'rcCouponInfo'");
    // From here on, field names and id names sometimes differ, e.g. R.id.pay_way goes to
    // mPayWayText; when changing the layout, search by id rather than by field name.
    target.mPayWayText = (TextView) finder.findRequiredView(source, R.id.pay_way, "field 'mPayWayText'");
    target.mSysCardIdText = (TextView) finder.findRequiredView(source, R.id.sys_card_id, "field 'mSysCardIdText'");
    target.mWayCardIdText = (TextView) finder.findRequiredView(source, R.id.way_card_id, "field 'mWayCardIdText'");
    target.ecardNo = (TextView) finder.findRequiredView(source, R.id.ecard_no, "field 'ecardNo'");
    target.tvFeeTitle = (TextView) finder.findRequiredView(source, R.id.tv_fee_title, "field 'tvFeeTitle'");
    target.rcFees = (RecyclerView) finder.findRequiredView(source, R.id.rc_fees, "field 'rcFees'");
    target.titleMark = (TextView) finder.findRequiredView(source, R.id.title_mark, "field 'titleMark'");
    target.remark = (TextView) finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.rlMark = (RelativeLayout) finder.findRequiredView(source, R.id.rl_mark, "field 'rlMark'");
    target.helpIcon = (ImageView) finder.findRequiredView(source, R.id.help_icon, "field 'helpIcon'");
    target.helpText = (TextView) finder.findRequiredView(source, R.id.help_text, "field 'helpText'");
    // The view variable is kept so that one lookup both fills the question field and takes the
    // listener; its description names the field and the method, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.question, "field 'question' and method 'onBtnQuestion'");
    target.question = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view p0 is dropped; onBtnQuestion takes no arguments, and only a tap on
          // the question row reaches it.
          target.onBtnQuestion();
        }
      });
    target.feedbackValue = (EditText) finder.findRequiredView(source, R.id.feedback_value, "field 'feedbackValue'");
    target.photoList = (LinearLayout) finder.findRequiredView(source, R.id.photo_list, "field 'photoList'");
    target.addPhoto = (ImageView) finder.findRequiredView(source, R.id.add_photo, "field 'addPhoto'");
    target.next = (Button) finder.findRequiredView(source, R.id.next, "field 'next'");
    target.llFeedBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_feed_back, "field 'llFeedBack'");
    target.ecardAmount = (TextView) finder.findRequiredView(source, R.id.ecard_amount, "field 'ecardAmount'");
    target.rlEcardNo = (RelativeLayout) finder.findRequiredView(source, R.id.rl_ecard_no, "field 'rlEcardNo'");
    target.rlEcardAmount = (RelativeLayout) finder.findRequiredView(source, R.id.rl_ecard_amount, "field 'rlEcardAmount'");
    target.feeTitle = (TextView) finder.findRequiredView(source, R.id.fee_title, "field 'feeTitle'");
    target.feeInfo = (LinearLayout) finder.findRequiredView(source, R.id.fee_info, "field 'feeInfo'");
    target.voucherNum = (TextView) finder.findRequiredView(source, R.id.voucher_num, "field 'voucherNum'");
    target.rlVoucherNum = (RelativeLayout) finder.findRequiredView(source, R.id.rl_voucher_num, "field 'rlVoucherNum'");
    target.tradeType = (TextView) finder.findRequiredView(source, R.id.trade_type, "field 'tradeType'");
    target.rlType = (RelativeLayout) finder.findRequiredView(source, R.id.rl_type, "field 'rlType'");
    target.timeType1 = (TextView) finder.findRequiredView(source, R.id.time_type1, "field 'timeType1'");
    target.time1 = (TextView) finder.findRequiredView(source, R.id.time1, "field 'time1'");
    target.rlTime1 = (RelativeLayout) finder.findRequiredView(source, R.id.rl_time1, "field 'rlTime1'");
    target.timeType2 = (TextView) finder.findRequiredView(source, R.id.time_type2, "field 'timeType2'");
    target.time2 = (TextView) finder.findRequiredView(source, R.id.time2, "field 'time2'");
    target.rlTime2 = (RelativeLayout) finder.findRequiredView(source, R.id.rl_time2, "field 'rlTime2'");
    // R.id.barcodeimg and R.id.barcode_txt go to barCodeImg and qrCodeTxt, the same id-to-field
    // pairs that UnionSweptCodeActivity's binder uses for its own layout.
    target.barCodeImg = (ImageView) finder.findRequiredView(source, R.id.barcodeimg, "field 'barCodeImg'");
    target.qrCodeTxt = (TextView) finder.findRequiredView(source, R.id.barcode_txt, "field 'qrCodeTxt'");
    target.barview = (LinearLayout) finder.findRequiredView(source, R.id.barview, "field 'barview'");
  }

  /**
   * Clears every field that bind assigned, including question, but the click listener stays on
   * that view and keeps referring to target for as long as the view lives.
   */
  @Override public void unbind(T target) {
    target.payFor = null;
    target.payAmount = null;
    target.orgAmount = null;
    target.payStatus = null;
    target.amountLable = null;
    target.amountValue = null;
    target.upShopAmount = null;
    target.rcStrategys = null;
    target.rcCouponInfo = null;
    target.mPayWayText = null;
    target.mSysCardIdText = null;
    target.mWayCardIdText = null;
    target.ecardNo = null;
    target.tvFeeTitle = null;
    target.rcFees = null;
    target.titleMark = null;
    target.remark = null;
    target.rlMark = null;
    target.helpIcon = null;
    target.helpText = null;
    target.question = null;
    target.feedbackValue = null;
    target.photoList = null;
    target.addPhoto = null;
    target.next = null;
    target.llFeedBack = null;
    target.ecardAmount = null;
    target.rlEcardNo = null;
    target.rlEcardAmount = null;
    target.feeTitle = null;
    target.feeInfo = null;
    target.voucherNum = null;
    target.rlVoucherNum = null;
    target.tradeType = null;
    target.rlType = null;
    target.timeType1 = null;
    target.time1 = null;
    target.rlTime1 = null;
    target.timeType2 = null;
    target.time2 = null;
    target.rlTime2 = null;
    target.barCodeImg = null;
    target.qrCodeTxt = null;
    target.barview = null;
  }
}

/*
 * Connects the charge screen's widgets to the activity's fields by view id, wires the agreement
 * checkbox to its handler, and later clears those fields. ButterKnife calls bind with a finder and
 * the view source once the layout is set, and calls unbind when the views are released. Both
 * methods touch the same twelve fields.
 */
package com.elrevan.axschool.apps.axd;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class AxdChargeECardActivity$$ViewBinder<T extends AxdChargeECardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if the id is missing from the layout, and castView checks the view
   * against the field's type. The message strings name the field, so a failure points at it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.school_account_no, "field 'mSchoolAccountNo'");
    target.mSchoolAccountNo = finder.castView(view, R.id.school_account_no, "field 'mSchoolAccountNo'");
    view = finder.findRequiredView(source, R.id.for_what, "field 'mForWhat'");
    target.mForWhat = finder.castView(view, R.id.for_what, "field 'mForWhat'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.remain_limit, "field 'mRemainLimit'");
    target.mRemainLimit = finder.castView(view, R.id.remain_limit, "field 'mRemainLimit'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = finder.castView(view, R.id.verify_code, "field 'mVerifyCode'");
    view = finder.findRequiredView(source, R.id.repay_notice, "field 'mRepayNotice'");
    target.mRepayNotice = finder.castView(view, R.id.repay_notice, "field 'mRepayNotice'");
    // The description names both the field and the handler because this one view serves both. It
    // is cast for the field and then used as a CompoundButton for the listener.
    view = finder.findRequiredView(source, R.id.axd_agreement, "field 'mAxdAgreement' and method 'onAgreementCheckedChanged'");
    target.mAxdAgreement = finder.castView(view, R.id.axd_agreement, "field 'mAxdAgreement'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Only the new checked state is forwarded. The handler then re-evaluates whether the
          // borrow button may be enabled.
          target.onAgreementCheckedChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_borrow, "field 'mBtnBorrow'");
    target.mBtnBorrow = finder.castView(view, R.id.btn_borrow, "field 'mBtnBorrow'");
    // The container and divider are stored as plain View, so no cast is needed. The activity only
    // shows or hides them.
    view = finder.findRequiredView(source, R.id.axd_agreement_container, "field 'mAxdAgreementContainer'");
    target.mAxdAgreementContainer = view;
    view = finder.findRequiredView(source, R.id.chk_discount, "field 'mDiscount'");
    target.mDiscount = finder.castView(view, R.id.chk_discount, "field 'mDiscount'");
    view = finder.findRequiredView(source, R.id.discount_divider, "field 'mDiscountDivider'");
    target.mDiscountDivider = view;
  }

  /**
   * Nulls every bound field so the activity stops holding its views. The agreement listener stays
   * on the view itself.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mSchoolAccountNo = null;
    target.mForWhat = null;
    target.mAmount = null;
    target.mRemainLimit = null;
    target.mVerifyCode = null;
    target.mRepayNotice = null;
    target.mAxdAgreement = null;
    target.mBtnBorrow = null;
    target.mAxdAgreementContainer = null;
    target.mDiscount = null;
    target.mDiscountDivider = null;
  }
}

/*
 * Binds the views of the fee payment screen to the view fields of a PayFeeItemActivity and later
 * clears them. bind finds each view by resource id in the given source through the ButterKnife
 * finder and stores it in the matching field of the target. unbind sets those same fields back to
 * null. bind must run after the layout is set, because every lookup is required and must find its
 * view in the source.
 */
package com.elrevan.axschool.apps.payment;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class PayFeeItemActivity$$ViewBinder<T extends PayFeeItemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids stops binding at that lookup.
   * The quoted field text is the description the finder uses when it reports that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared as plain View are assigned the found view directly. Typed fields such as
    // TextView, EditText, LinearLayout or CheckBox go through castView, which converts the view to
    // the field's type.
    view = finder.findRequiredView(source, R.id.info_view, "field 'mInfoView'");
    target.mInfoView = view;
    view = finder.findRequiredView(source, R.id.student_name, "field 'mStudentName'");
    target.mStudentName = finder.castView(view, R.id.student_name, "field 'mStudentName'");
    view = finder.findRequiredView(source, R.id.student_account_no, "field 'mStudentAccountNo'");
    target.mStudentAccountNo = finder.castView(view, R.id.student_account_no, "field 'mStudentAccountNo'");
    view = finder.findRequiredView(source, R.id.student_extra_info_container, "field 'mStudentExtraInfoContainer'");
    target.mStudentExtraInfoContainer = finder.castView(view, R.id.student_extra_info_container, "field 'mStudentExtraInfoContainer'");
    view = finder.findRequiredView(source, R.id.btn_expand_student_extra_info, "field 'mBtnExpandStudentExtraInfo'");
    target.mBtnExpandStudentExtraInfo = view;
    view = finder.findRequiredView(source, R.id.main_fee_name, "field 'mMainFeeName'");
    target.mMainFeeName = finder.castView(view, R.id.main_fee_name, "field 'mMainFeeName'");
    view = finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    target.mInfoContainer = view;
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    // The notice_container id is stored in mPartialPaymentInfoContainer. The field name and the id
    // differ, so a layout change to this id must keep that pairing.
    view = finder.findRequiredView(source, R.id.notice_container, "field 'mPartialPaymentInfoContainer'");
    target.mPartialPaymentInfoContainer = view;
    view = finder.findRequiredView(source, R.id.partial_payment_notice, "field 'mPartialPaymentNotice'");
    target.mPartialPaymentNotice = finder.castView(view, R.id.partial_payment_notice, "field 'mPartialPaymentNotice'");
    view = finder.findRequiredView(source, R.id.main_amount_container, "field 'mMainAmountContainer'");
    target.mMainAmountContainer = view;
    view = finder.findRequiredView(source, R.id.main_amount, "field 'mMainAmount'");
    target.mMainAmount = finder.castView(view, R.id.main_amount, "field 'mMainAmount'");
    view = finder.findRequiredView(source, R.id.main_pay_amount, "field 'mMainPayAmount'");
    target.mMainPayAmount = finder.castView(view, R.id.main_pay_amount, "field 'mMainPayAmount'");
    view = finder.findRequiredView(source, R.id.main_pay_amount_edit, "field 'mMainPayAmountEdit'");
    target.mMainPayAmountEdit = finder.castView(view, R.id.main_pay_amount_edit, "field 'mMainPayAmountEdit'");
    view = finder.findRequiredView(source, R.id.main_left_amount, "field 'mMainLeftAmount'");
    target.mMainLeftAmount = finder.castView(view, R.id.main_left_amount, "field 'mMainLeftAmount'");
    view = finder.findRequiredView(source, R.id.valid_date_container, "field 'mValidDateContainer'");
    target.mValidDateContainer = view;
    view = finder.findRequiredView(source, R.id.valid_date, "field 'mValidDate'");
    target.mValidDate = finder.castView(view, R.id.valid_date, "field 'mValidDate'");
    // mSubItemContainer is cast to a LinearLayout, because the activity adds one inflated row per
    // child fee to it at runtime.
    view = finder.findRequiredView(source, R.id.sub_item_container, "field 'mSubItemContainer'");
    target.mSubItemContainer = finder.castView(view, R.id.sub_item_container, "field 'mSubItemContainer'");
    view = finder.findRequiredView(source, R.id.request_invoice, "field 'mRequestInvoice'");
    target.mRequestInvoice = finder.castView(view, R.id.request_invoice, "field 'mRequestInvoice'");
    view = finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmount'");
    target.mTotalAmount = finder.castView(view, R.id.total_amount, "field 'mTotalAmount'");
  }

  /**
   * Nulls every field that bind set, in the same order. This lets the activity drop its view
   * references; any field read after this point is null.
   */
  @Override public void unbind(T target) {
    target.mInfoView = null;
    target.mStudentName = null;
    target.mStudentAccountNo = null;
    target.mStudentExtraInfoContainer = null;
    target.mBtnExpandStudentExtraInfo = null;
    target.mMainFeeName = null;
    target.mInfoContainer = null;
    target.mInfo = null;
    target.mPartialPaymentInfoContainer = null;
    target.mPartialPaymentNotice = null;
    target.mMainAmountContainer = null;
    target.mMainAmount = null;
    target.mMainPayAmount = null;
    target.mMainPayAmountEdit = null;
    target.mMainLeftAmount = null;
    target.mValidDateContainer = null;
    target.mValidDate = null;
    target.mSubItemContainer = null;
    target.mRequestInvoice = null;
    target.mTotalAmount = null;
  }
}

/*
 * Connects an UnbindedPaymentFeeItemActivity to its layout through ButterKnife's ViewBinder
 * interface. bind looks up each annotated view in the source by id and stores it in the matching
 * package-visible field of the target, and unbind clears those same fields. Both methods must stay
 * in step with each other and with the activity's @Bind fields, because a field set here and not
 * cleared in unbind keeps its view reachable after unbind.
 */
package com.elrevan.axschool.apps.payment;

import android.view.View;

import com.elrevan.sytalor.R;

/**
 * 依赖butterknife
 */
public class UnbindedPaymentFeeItemActivity$$ViewBinder<T extends com.elrevan.axschool.apps.payment.UnbindedPaymentFeeItemActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout without one of these ids fails the bind at
     * that view instead of leaving a null field; the quoted field name is the text used to report
     * that case. Fields declared as a narrower widget type go through castView, while fields typed
     * as plain View are assigned directly.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.student_name, "field 'mStudentName'");
        target.mStudentName = finder.castView(view, R.id.student_name, "field 'mStudentName'");
        view = finder.findRequiredView(source, R.id.student_account_no, "field 'mStudentAccountNo'");
        target.mStudentAccountNo = finder.castView(view, R.id.student_account_no, "field 'mStudentAccountNo'");
        view = finder.findRequiredView(source, R.id.student_extra_info_container, "field 'mStudentExtraInfoContainer'");
        target.mStudentExtraInfoContainer = finder.castView(view, R.id.student_extra_info_container, "field 'mStudentExtraInfoContainer'");
        view = finder.findRequiredView(source, R.id.btn_expand_student_extra_info, "field 'mBtnExpandStudentExtraInfo'");
        // The expand button is kept as a plain View, so no cast is needed; the activity only sets
        // its visibility and click listener.
        target.mBtnExpandStudentExtraInfo = view;
        view = finder.findRequiredView(source, R.id.main_fee_name, "field 'mMainFeeName'");
        target.mMainFeeName = finder.castView(view, R.id.main_fee_name, "field 'mMainFeeName'");
        view = finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
        target.mInfoContainer = view;
        // The id for the info view comes from a different R class than the other lookups, so the
        // inflated layout must carry that id for the lookup to succeed.
        view = finder.findRequiredView(source, com.qiniu.R.id.info, "field 'mInfo'");
        target.mInfo = finder.castView(view, com.qiniu.R.id.info, "field 'mInfo'");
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
        view = finder.findRequiredView(source, R.id.sub_item_container, "field 'mSubItemContainer'");
        target.mSubItemContainer = finder.castView(view, R.id.sub_item_container, "field 'mSubItemContainer'");
        view = finder.findRequiredView(source, R.id.request_invoice, "field 'mRequestInvoice'");
        target.mRequestInvoice = finder.castView(view, R.id.request_invoice, "field 'mRequestInvoice'");
        view = finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmount'");
        target.mTotalAmount = finder.castView(view, R.id.total_amount, "field 'mTotalAmount'");
    }

    /**
     * Nulls each of the nineteen fields set in bind, so the activity holds no view references
     * afterwards; any binding added above needs a matching line here.
     */
    @Override
    public void unbind(final T target) {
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

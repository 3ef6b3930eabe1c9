/*
 * Binds the recharge screen's views by id from the given source. Each lookup fails if its view is
 * missing, and most results are cast to the field's declared type. The phone-book image also gets
 * a click handler that calls the activity's contact-picker method. unbind clears the same six
 * fields, so the activity no longer holds the views.
 */
package com.elrevan.axschool.apps;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.axpay.R;

public class MobileFlowRechargeActivity$$ViewBinder<T extends MobileFlowRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The progress id comes from the axpay R class, while the other ids come from sytalor R.
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    // mProgress is declared as a plain View, so it is assigned without castView.
    target.mProgress = view;
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.operator, "field 'mOperator'");
    target.mOperator = finder.castView(view, com.elrevan.sytalor.R.id.operator, "field 'mOperator'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.img_phone_book, "field 'mBookMarkImage' and method 'netWorkFlowRechargeImgClick'");
    target.mBookMarkImage = finder.castView(view, com.elrevan.sytalor.R.id.img_phone_book, "field 'mBookMarkImage'");
    // Clicks go through a debouncing listener, which drops rapid repeat clicks, and then reach
    // netWorkFlowRechargeImgClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.netWorkFlowRechargeImgClick(view);
      }
    });
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.number_owner, "field 'mNumberNameText'");
    target.mNumberNameText = finder.castView(view, com.elrevan.sytalor.R.id.number_owner, "field 'mNumberNameText'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.edit_mobile_number, "field 'mPhoneNumberEdit'");
    target.mPhoneNumberEdit = finder.castView(view, com.elrevan.sytalor.R.id.edit_mobile_number, "field 'mPhoneNumberEdit'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.net_work_flow_line_item, "field 'mFlowLineItemView'");
    target.mFlowLineItemView = finder.castView(view, com.elrevan.sytalor.R.id.net_work_flow_line_item, "field 'mFlowLineItemView'");
  }

  /**
   * Nulls exactly the fields that bind set; the click listener stays attached to the image view
   * itself.
   */
  @Override public void unbind(T target) {
    target.mProgress = null;
    target.mOperator = null;
    target.mBookMarkImage = null;
    target.mNumberNameText = null;
    target.mPhoneNumberEdit = null;
    target.mFlowLineItemView = null;
  }
}

/*
 * Connects MobileRechargeActivity's annotated fields to the views in its layout and removes those
 * references again. bind looks up each view by id in source through the finder, casts it to the
 * field's type and assigns it on target. The finder raises an error naming the field when a view
 * is absent. The recharge button also gets a click listener that forwards to the activity's
 * handler. unbind sets the same eight fields back to null so the target holds no views afterwards.
 */
package com.elrevan.axschool.apps;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.axschool.view.AmountSelector;
import com.elrevan.view.AXAutoCompleteEditText;
import com.elrevan.sytalor.R;

public class MobileRechargeActivity$$ViewBinder<T extends MobileRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = (AXAutoCompleteEditText) finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.number_owner, "field 'mNumberOwner'");
    target.mNumberOwner = (TextView) finder.castView(view, R.id.number_owner, "field 'mNumberOwner'");
    view = finder.findRequiredView(source, R.id.operator, "field 'mOperator'");
    target.mOperator = (TextView) finder.castView(view, R.id.operator, "field 'mOperator'");
    view = finder.findRequiredView(source, R.id.amount_selector, "field 'mAmountSelector'");
    target.mAmountSelector = (AmountSelector) finder.castView(view, R.id.amount_selector, "field 'mAmountSelector'");
    view = finder.findRequiredView(source, R.id.price_container, "field 'mPriceContainer'");
    target.mPriceContainer = view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = (TextView) finder.castView(view, R.id.price, "field 'mPrice'");
    // This lookup also serves the click binding, so the message names both the field and the
    // handler method.
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onBtnRecharegClick'");
    target.mBtnRecharge = (Button) finder.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'");
    // DebouncingOnClickListener passes clicks to doClick, which calls onBtnRecharegClick with the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnRecharegClick(p0);
      }
    });
    // The progress view's id comes from the R class of another package, not the app's own R.
    view = finder.findRequiredView(source, com.elrevan.axpay.R.id.progress, "field 'mProgress'");
    target.mProgress = view;
  }

  @Override public void unbind(T target) {
    target.mMobile = null;
    target.mNumberOwner = null;
    target.mOperator = null;
    target.mAmountSelector = null;
    target.mPriceContainer = null;
    target.mPrice = null;
    target.mBtnRecharge = null;
    target.mProgress = null;
  }
}

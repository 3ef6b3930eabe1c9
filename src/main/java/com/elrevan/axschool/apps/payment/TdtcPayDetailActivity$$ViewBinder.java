/*
 * Binds the views of a TdtcPayDetailActivity to its package-private fields, attaches two click
 * handlers, and clears the fields again on unbind. bind looks up each view through the Finder by
 * id, failing with the quoted field description when the view is missing, and casts it to the
 * field's type. unbind only undoes what bind set, so it belongs after a completed bind.
 */
package com.elrevan.axschool.apps.payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.sytalor.R;

public class TdtcPayDetailActivity$$ViewBinder<T extends TdtcPayDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All lookups reuse the one local view variable, so each listener is attached right after its
   * own lookup and before the next lookup overwrites view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.name, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.account, "field 'mAccountTxt'");
    target.mAccountTxt = finder.castView(view, R.id.account, "field 'mAccountTxt'");
    view = finder.findRequiredView(source, R.id.department, "field 'mDepTxt'");
    target.mDepTxt = finder.castView(view, R.id.department, "field 'mDepTxt'");
    view = finder.findRequiredView(source, R.id.major, "field 'mMajoyTxt'");
    target.mMajoyTxt = finder.castView(view, R.id.major, "field 'mMajoyTxt'");
    view = finder.findRequiredView(source, R.id.clazz, "field 'mClazzTxt'");
    target.mClazzTxt = finder.castView(view, R.id.clazz, "field 'mClazzTxt'");
    view = finder.findRequiredView(source, R.id.split_view, "field 'mSplitView' and method 'onSplitViewClickListener'");
    // No cast is needed here because the field is typed as a plain View.
    target.mSplitView = view;
    // DebouncingOnClickListener debounces repeated taps, so a quick double tap toggles the detail
    // panel once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSplitViewClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fold_image, "field 'mFoldImg'");
    target.mFoldImg = finder.castView(view, R.id.fold_image, "field 'mFoldImg'");
    // This id comes from the axpay R class rather than sytalor.
    view = finder.findRequiredView(source, com.elrevan.axpay.R.id.container, "field 'mContainerView'");
    // The id and the cast come from the axpay R class, matching the @Bind on the field.
    target.mContainerView = finder.castView(view, com.elrevan.axpay.R.id.container, "field 'mContainerView'");
    view = finder.findRequiredView(source, R.id.detail_ext, "field 'mDetailExtView'");
    target.mDetailExtView = view;
    view = finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmountTxt'");
    target.mTotalAmountTxt = finder.castView(view, R.id.total_amount, "field 'mTotalAmountTxt'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmitBtnClickListener'");
    target.mSubmitBtn = finder.castView(view, R.id.submit_btn, "field 'mSubmitBtn'");
    // The same debouncing applies to the submit button, so a double tap calls
    // onSubmitBtnClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitBtnClickListener(p0);
      }
    });
  }

  /**
   * Nulls exactly the eleven fields that bind assigned; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mNameTxt = null;
    target.mAccountTxt = null;
    target.mDepTxt = null;
    target.mMajoyTxt = null;
    target.mClazzTxt = null;
    target.mSplitView = null;
    target.mFoldImg = null;
    target.mContainerView = null;
    target.mDetailExtView = null;
    target.mTotalAmountTxt = null;
    target.mSubmitBtn = null;
  }
}

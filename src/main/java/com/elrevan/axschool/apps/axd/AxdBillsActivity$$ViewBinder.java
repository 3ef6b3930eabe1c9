/*
 * Looks up each view of the bills screen by its resource id and stores it in the matching field of
 * the activity, casting it where the field is narrower than View. Unbind clears the same fields
 * afterwards. Butter Knife's findRequiredView fails on a missing id instead of returning null, so
 * bind only works once the activity's layout is set.
 */
package com.elrevan.axschool.apps.axd;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class AxdBillsActivity$$ViewBinder<T extends AxdBillsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.repay_notice, "field 'mRepayNotice'");
    target.mRepayNotice = finder.castView(view, R.id.repay_notice, "field 'mRepayNotice'");
    // The list id comes from the axpay R class rather than the app's own R, so the inflated layout
    // has to carry that id.
    view = finder.findRequiredView(source, com.elrevan.axpay.R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, com.elrevan.axpay.R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.pull_layout, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.pull_layout, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.total_amount, "field 'mTotalAmount'");
    target.mTotalAmount = finder.castView(view, R.id.total_amount, "field 'mTotalAmount'");
    // mBtnPayAll and mEmptyView are declared as plain View, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.btn_pay_all, "field 'mBtnPayAll'");
    target.mBtnPayAll = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_msg, "field 'mEmptyMsg'");
    target.mEmptyMsg = finder.castView(view, R.id.empty_msg, "field 'mEmptyMsg'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'mEmptyImg'");
    target.mEmptyImg = finder.castView(view, R.id.empty_img, "field 'mEmptyImg'");
  }

  /**
   * Every field that bind assigns is set back to null here; a field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.mRepayNotice = null;
    target.mListView = null;
    target.mPullView = null;
    target.mTotalAmount = null;
    target.mBtnPayAll = null;
    target.mEmptyView = null;
    target.mEmptyMsg = null;
    target.mEmptyImg = null;
  }
}

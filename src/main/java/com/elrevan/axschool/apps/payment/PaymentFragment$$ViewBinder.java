/*
 * Connects PaymentFragment's view fields to the views of its layout. bind looks up each required
 * id in the source view, checks its type and assigns it to the target field. unbind clears the
 * same five fields, so the fragment stops holding views that have been torn down.
 */
package com.elrevan.axschool.apps.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.axschool.view.MyPtrFrameLayout;
import com.elrevan.sytalor.R;

public class PaymentFragment$$ViewBinder<T extends com.elrevan.axschool.apps.payment.PaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.pull_layout, "field 'mPullView'");
    target.mPullView = (MyPtrFrameLayout) finder.castView(view, R.id.pull_layout, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mList'");
    target.mList = (ListView) finder.castView(view, R.id.list_view, "field 'mList'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The empty container is stored as a plain View, so no cast check is made for it.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_msg, "field 'mEmptyMsg'");
    target.mEmptyMsg = (TextView) finder.castView(view, R.id.empty_msg, "field 'mEmptyMsg'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'mEmptyImg'");
    target.mEmptyImg = (ImageView) finder.castView(view, R.id.empty_img, "field 'mEmptyImg'");
  }

  @Override
  public void unbind(T target) {
    target.mPullView = null;
    target.mList = null;
    target.mEmptyView = null;
    target.mEmptyMsg = null;
    target.mEmptyImg = null;
  }
}

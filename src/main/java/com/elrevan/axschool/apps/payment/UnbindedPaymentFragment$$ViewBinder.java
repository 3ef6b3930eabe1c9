/*
 * Binds the five annotated views of UnbindedPaymentFragment by id from a source view and clears
 * them on unbind. bind looks each view up as required and casts all but the plain empty view to
 * its field's type. unbind sets every field back to null so the fragment keeps no views after
 * teardown.
 */
package com.elrevan.axschool.apps.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.axschool.view.MyPtrFrameLayout;
import com.elrevan.sytalor.R;

public class UnbindedPaymentFragment$$ViewBinder<T extends UnbindedPaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up as required, so a layout missing any of them makes binding fail rather
    // than leave a null field. The string names the field in that failure.
    view = finder.findRequiredView(source, R.id.pull_layout, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.pull_layout, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mList'");
    target.mList = finder.castView(view, R.id.list_view, "field 'mList'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_msg, "field 'mEmptyMsg'");
    target.mEmptyMsg = finder.castView(view, R.id.empty_msg, "field 'mEmptyMsg'");
    view = finder.findRequiredView(source, R.id.empty_img, "field 'mEmptyImg'");
    target.mEmptyImg = finder.castView(view, R.id.empty_img, "field 'mEmptyImg'");
  }

  @Override public void unbind(T target) {
    target.mPullView = null;
    target.mList = null;
    target.mEmptyView = null;
    target.mEmptyMsg = null;
    target.mEmptyImg = null;
  }
}

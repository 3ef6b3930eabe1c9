/*
 * Copies the seven views the e-card history screen needs from its inflated layout into the
 * activity's fields, and clears them again on unbind. Each lookup is required, so a layout missing
 * any of these ids makes bind throw, with the quoted field name in the message. castView also
 * fails when the view found is not of the field's declared type.
 */
package com.elrevan.axschool.apps;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ECardPayHistoryActivity$$ViewBinder<T extends com.elrevan.axschool.apps.ECardPayHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_layout, "field 'mPullView'");
    target.mPullView = finder.<PtrClassicFrameLayout>castView(view, R.id.pull_layout, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.load_more_layout, "field 'mLoadMoreView'");
    target.mLoadMoreView = finder.<LoadMoreContainerBase>castView(view, R.id.load_more_layout, "field 'mLoadMoreView'");
    // notice_container and empty_view are kept as plain View fields, so no cast is done for them.
    view = finder.findRequiredView(source, R.id.notice_container, "field 'mNoticeContainer'");
    target.mNoticeContainer = view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.<ListView>castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_img, "field 'mEmptyImg'");
    target.mEmptyImg = finder.<ImageView>castView(view, R.id.empty_img, "field 'mEmptyImg'");
    view = finder.findRequiredView(source, R.id.empty_msg, "field 'mEmptyMsg'");
    target.mEmptyMsg = finder.<TextView>castView(view, R.id.empty_msg, "field 'mEmptyMsg'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the activity's references to its views, so any code that reaches
    // them after unbind sees null.
    target.mPullView = null;
    target.mLoadMoreView = null;
    target.mNoticeContainer = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mEmptyImg = null;
    target.mEmptyMsg = null;
  }
}

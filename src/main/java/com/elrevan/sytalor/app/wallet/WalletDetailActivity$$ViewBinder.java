/*
 * Looks up the wallet details screen's eleven views by id in bind and clears the same eleven in
 * unbind, installing no listeners. The search, pay-for and back views and their icons are kept as
 * plain View, while the refresh layout, the list and the three text views are cast to their widget
 * types.
 */
package com.elrevan.sytalor.app.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;

/**
 * Fills the activity's package-private view fields from its layout. findRequiredView throws if an
 * id is missing, naming the field in the message.
 */
public class WalletDetailActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If an id is missing, the lookups that come after it never run, so the later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe, "field 'mSwipeRefreshLayout'");
    // The view with this id must be a ListRecyclerView, or the cast throws ClassCastException.
    target.mListRecyclerView = (ListRecyclerView) finder.findRequiredView(source, R.id.list_recycler_view, "field 'mListRecyclerView'");
    target.nullData = (TextView) finder.findRequiredView(source, R.id.null_data, "field 'nullData'");
    // No cast is applied, so any widget type with this id fits the field.
    target.searchTimeView = finder.findRequiredView(source, R.id.searchtimeview, "field 'searchTimeView'");
    target.searchTimeTxt = (TextView) finder.findRequiredView(source, R.id.searchtimeTxt, "field 'searchTimeTxt'");
    target.searchTimeImg = finder.findRequiredView(source, R.id.searchtimeicon, "field 'searchTimeImg'");
    target.searchPayForView = finder.findRequiredView(source, R.id.searchpayforview, "field 'searchPayForView'");
    target.searchPayForTxt = (TextView) finder.findRequiredView(source, R.id.searchpayforTxt, "field 'searchPayForTxt'");
    target.searchPayForImg = finder.findRequiredView(source, R.id.searchpayforicon, "field 'searchPayForImg'");
    target.backImg = finder.findRequiredView(source, R.id.backicon, "field 'backImg'");
    target.backView = finder.findRequiredView(source, R.id.backview, "field 'backView'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy. Any use of these views afterwards sees null.
   */
  @Override public void unbind(T target) {
    // Clears the same eleven fields that bind sets; the two lists must be kept matched when a view
    // is added.
    target.mSwipeRefreshLayout = null;
    target.mListRecyclerView = null;
    target.nullData = null;
    target.searchTimeView = null;
    target.searchTimeTxt = null;
    target.searchTimeImg = null;
    target.searchPayForView = null;
    target.searchPayForTxt = null;
    target.searchPayForImg = null;
    target.backImg = null;
    target.backView = null;
  }
}

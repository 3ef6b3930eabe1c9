/*
 * Binds five views of WalletTenActivity: a RecyclerView, its SwipeRefreshAndLoadMoreLayout
 * wrapper, a back image, a title and a total income text. Each is looked up by id and cast to its
 * field type. unbind nulls the same five fields.
 */
package com.elrevan.sytalor.app.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.SwipeRefreshAndLoadMoreLayout;

public class WalletTenActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletTenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view variable is reused for every lookup. Each result is cast and stored before
    // the next findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) view;
    // The cast needs the view under swipeView to be a SwipeRefreshAndLoadMoreLayout or a subclass
    // of it, so the layout must declare that class for this id.
    view = finder.findRequiredView(source, R.id.swipeView, "field 'swipeView'");
    target.swipeView = (SwipeRefreshAndLoadMoreLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_income, "field 'tvTotalIncome'");
    target.tvTotalIncome = (TextView) view;
  }

  /**
   * Sets every bound field to null. Callbacks running after this must check the fields before use.
   */
  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.swipeView = null;
    target.back = null;
    target.title = null;
    target.tvTotalIncome = null;
  }
}

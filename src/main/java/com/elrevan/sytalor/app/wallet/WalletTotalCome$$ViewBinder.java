/*
 * Binds eight views of WalletTotalCome: a back image, a title, a total income text, a RecyclerView
 * with its SwipeRefreshAndLoadMoreLayout wrapper, a zhuanru Button with a LinearLayout, and a
 * tvInfo text. bind casts each lookup to its field's type, and unbind nulls the same eight fields.
 * The first five ids are the same ones WalletTenActivity$$ViewBinder binds.
 */
package com.elrevan.sytalor.app.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.SwipeRefreshAndLoadMoreLayout;

public class WalletTotalCome$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletTotalCome> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_income, "field 'tvTotalIncome'");
    target.tvTotalIncome = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeView, "field 'swipeView'");
    target.swipeView = (SwipeRefreshAndLoadMoreLayout) view;
    // zhuanru and llZhuanru are two separate lookups. Both ids must be in the layout, even where
    // the row is hidden, since findViewById also finds views that are not visible.
    view = finder.findRequiredView(source, R.id.zhuanru, "field 'zhuanru'");
    target.zhuanru = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_zhuanru, "field 'llZhuanru'");
    target.llZhuanru = (LinearLayout) view;
    // tvInfo is bound last. If any earlier id is missing, findRequiredView throws first, so this
    // field and every later one stay unset.
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) view;
  }

  /**
   * Sets all eight bound fields to null. Click listeners already attached to the views are not
   * removed.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.tvTotalIncome = null;
    target.recyclerview = null;
    target.swipeView = null;
    target.zhuanru = null;
    target.llZhuanru = null;
    target.tvInfo = null;
  }
}

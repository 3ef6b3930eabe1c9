package com.elrevan.axschool.apps;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qiniu.R;

/**
 * R here is com.qiniu.R, so title and time use that package's ids, while amount and balance use
 * com.elrevan.sytalor.R. Each id must exist in the item layout or bind fails.
 */
public class ECardPayHistoryActivity$MyListViewController$ViewHolder$$ViewBinder<T extends com.elrevan.axschool.apps.ECardPayHistoryActivity.MyListViewController.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.amount, "field 'amount'");
    target.amount = finder.<TextView>castView(view, com.elrevan.sytalor.R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.<TextView>castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.balance, "field 'balance'");
    target.balance = finder.<TextView>castView(view, com.elrevan.sytalor.R.id.balance, "field 'balance'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.amount = null;
    target.time = null;
    target.balance = null;
  }
}

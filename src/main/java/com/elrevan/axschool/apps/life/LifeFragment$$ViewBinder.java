/*
 * ButterKnife binder: bind finds the required list view in source, casts it and stores it in the
 * target's list field, and unbind sets that field back to null.
 */
package com.elrevan.axschool.apps.life;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.elrevan.axpay.R;

public class LifeFragment$$ViewBinder<T extends LifeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}

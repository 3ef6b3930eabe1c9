/*
 * ButterKnife binder: bind finds the required bottom_tab_bar view in source, casts it and stores
 * it in the target's mBottomTabBar field, and unbind sets that field back to null.
 */
package com.elrevan.axschool.apps.home;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_tab_bar, "field 'mBottomTabBar'");
    target.mBottomTabBar = finder.castView(view, R.id.bottom_tab_bar, "field 'mBottomTabBar'");
  }

  @Override public void unbind(T target) {
    target.mBottomTabBar = null;
  }
}

/*
 * Binds the activity's view_pager view into mViewPager as a JazzyViewPager. findRequiredView fails
 * if the layout lacks that id, and unbind sets the field back to null.
 */
package com.elrevan.axschool.apps.home;

import android.view.View;

import butterknife.ButterKnife;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.elrevan.sytalor.R;

public class HomeActivity$$ViewBinder<T extends com.elrevan.axschool.apps.home.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (JazzyViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}

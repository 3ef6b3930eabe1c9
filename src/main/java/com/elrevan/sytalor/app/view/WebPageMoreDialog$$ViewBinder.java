/*
 * Wires four buttons of a WebPageMoreDialog to its onViewClicked method. It stores no views in the
 * target, so the dialog can only tell the buttons apart by the id of the view passed in.
 */
package com.elrevan.sytalor.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class WebPageMoreDialog$$ViewBinder<T extends WebPageMoreDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Every one of the four ids, including cancel, routes to onViewClicked. Each must exist in
   * dialog_web_page_more, or findRequiredView throws.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for all four buttons; each listener captures target, not view, so
    // overwriting the local does not change where earlier clicks go.
    View view;
    view = finder.findRequiredView(source, R.id.btn_copy_link, "method 'onViewClicked'");
    // Each anonymous listener holds the target, so a button keeps a reference to the dialog for as
    // long as the listener stays set.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_open_in_browser, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_refresh, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Empty because only listeners are bound, no fields.
   */
  @Override public void unbind(T target) {
  }
}

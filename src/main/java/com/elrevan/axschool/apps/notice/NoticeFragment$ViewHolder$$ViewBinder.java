/*
 * Fills the ten view fields of NoticeFragment.ViewHolder from a row view and clears them again.
 * ButterKnife.bind in the ViewHolder constructor reaches this binder. bind looks up each id with
 * findRequiredView and casts the result to the field's declared type, and unbind sets the same ten
 * fields back to null.
 */
package com.elrevan.axschool.apps.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.elrevan.sytalor.R;

import net.jalvaria.view.CheckableImageView;

public class NoticeFragment$ViewHolder$$ViewBinder<T extends NoticeFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent from the row,
    // so each of these ids must exist in the item layout. title and time are looked up with ids
    // from com.qiniu.R, the same ones the ViewHolder annotations name.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.read_state, "field 'readState'");
    target.readState = finder.castView(view, R.id.read_state, "field 'readState'");
    view = finder.findRequiredView(source, com.qiniu.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.qiniu.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.qiniu.R.id.time, "field 'time'");
    target.time = finder.castView(view, com.qiniu.R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.notify_state, "field 'notifyState'");
    target.notifyState = finder.castView(view, R.id.notify_state, "field 'notifyState'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.btn_mark_as_notice, "field 'btnMarkAsNotice'");
    target.btnMarkAsNotice = finder.castView(view, R.id.btn_mark_as_notice, "field 'btnMarkAsNotice'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
  }

  /**
   * Drops the ten view references so the holder no longer keeps the row's views. Nothing here
   * changes the views themselves.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.readState = null;
    target.title = null;
    target.time = null;
    target.arrow = null;
    target.content = null;
    target.notifyState = null;
    target.swipeLayout = null;
    target.btnMarkAsNotice = null;
    target.btnDelete = null;
  }
}

/*
 * Ties eighteen fields of OcpVerFragment to views in source: bind looks each id up through the
 * finder and casts it to the field's type, and unbind nulls those same eighteen fields. No
 * listeners are set, so clearing the fields is all unbind has to undo.
 */
package com.elrevan.sytalor.app.ocp;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * T is bounded by OcpVerFragment so both methods can reach its fields directly, including on a
 * subclass.
 */
public class OcpVerFragment$$ViewBinder<T extends OcpVerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds each field to its view by id. findRequiredView throws if the id is absent from the
   * inflated layout. The fields are assigned directly, so they must not be private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A ClassCastException here means the layout uses another widget type for this id.
    target.edName = (EditText) finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edId = (EditText) finder.findRequiredView(source, R.id.ed_id, "field 'edId'");
    target.edStuNo = (EditText) finder.findRequiredView(source, R.id.ed_stu_no, "field 'edStuNo'");
    target.next = (Button) finder.findRequiredView(source, R.id.next, "field 'next'");
    target.tvInfo = (TextView) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.notMe = (TextView) finder.findRequiredView(source, R.id.not_me, "field 'notMe'");
    target.tvLostErrText = (TextView) finder.findRequiredView(source, R.id.tv_lost_err_text, "field 'tvLostErrText'");
    // next, next2 and next3 are separate buttons under separate ids; only their references are
    // stored, with no click handling.
    target.next2 = (Button) finder.findRequiredView(source, R.id.next2, "field 'next2'");
    target.diss = (TextView) finder.findRequiredView(source, R.id.diss, "field 'diss'");
    target.lostView = (LinearLayout) finder.findRequiredView(source, R.id.lostView, "field 'lostView'");
    // There is no cast, so any View type under grayBg is accepted.
    target.grayBg = finder.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
    target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.tvLostErrText2 = (TextView) finder.findRequiredView(source, R.id.tv_lost_err_text2, "field 'tvLostErrText2'");
    target.next3 = (Button) finder.findRequiredView(source, R.id.next3, "field 'next3'");
    // lostView2 is a second LinearLayout, separate from lostView.
    target.lostView2 = (LinearLayout) finder.findRequiredView(source, R.id.lostView2, "field 'lostView2'");
    target.selectCard = (ImageView) finder.findRequiredView(source, R.id.select_card, "field 'selectCard'");
    target.llType = (LinearLayout) finder.findRequiredView(source, R.id.ll_type, "field 'llType'");
    target.llNo = (LinearLayout) finder.findRequiredView(source, R.id.ll_no, "field 'llNo'");
  }

  /**
   * Clears every bound field so that the fragment stops referencing its views. Any field used
   * after this reset is null.
   */
  @Override public void unbind(T target) {
    // Kept in the same order as bind; a field added there must be nulled here as well, or the
    // fragment keeps holding that view after unbind.
    target.edName = null;
    target.edId = null;
    target.edStuNo = null;
    target.next = null;
    target.tvInfo = null;
    target.notMe = null;
    target.tvLostErrText = null;
    target.next2 = null;
    target.diss = null;
    target.lostView = null;
    target.grayBg = null;
    target.text = null;
    target.tvLostErrText2 = null;
    target.next3 = null;
    target.lostView2 = null;
    target.selectCard = null;
    target.llType = null;
    target.llNo = null;
  }
}

/*
 * Connects EcardOpenFragment's view fields to its layout. bind looks up each view by id through
 * the ButterKnife finder and casts it to the field's type, and unbind clears the fields again. The
 * fields cover the opening form (account number, name and password with their labels, the OK
 * button), its containers and a gray background, and a chongfu panel with its own info text, next
 * button, cancel text and container.
 */
package com.elrevan.sytalor.app.ecard.open;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * T can be EcardOpenFragment or any subclass, so the same binder serves both.
 */
public class EcardOpenFragment$$ViewBinder<T extends com.elrevan.sytalor.app.ecard.open.EcardOpenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds each field by id. Every view is required, so a layout missing any of these ids fails
   * here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is cast before the next lookup.
    View view;
    // The quoted text names the field in the error raised when the id is missing from source.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_account_no, "field 'tvAccountNo'");
    target.tvAccountNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_account_no, "field 'edAccountNo'");
    target.edAccountNo = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
    target.edPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_password, "field 'llPassword'");
    // ll_password is cast to RelativeLayout, so the layout must declare that type under this id.
    // The same applies to every cast here.
    target.llPassword = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
    // grayBg is declared as a plain View, so it takes no cast.
    target.grayBg = view;
    // The chongfu panel's views are required just like the form's, so the layout must contain the
    // panel whenever bind runs.
    view = finder.findRequiredView(source, R.id.chongfu_info, "field 'chongfuInfo'");
    target.chongfuInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.chongfu_next, "field 'chongfuNext'");
    target.chongfuNext = (Button) view;
    view = finder.findRequiredView(source, R.id.chongfu_cancle, "field 'chongfuCancle'");
    target.chongfuCancle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lostView_chongfu, "field 'lostViewChongfu'");
    target.lostViewChongfu = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject set; code that reads these fields after this sees null.
   */
  @Override public void unbind(T target) {
    // The order doesn't matter here. The list covers the same fourteen fields that bind sets.
    target.btnOk = null;
    target.tvAccountNo = null;
    target.edAccountNo = null;
    target.tvName = null;
    target.edName = null;
    target.tvPassword = null;
    target.edPassword = null;
    target.llPassword = null;
    target.ll = null;
    target.grayBg = null;
    target.chongfuInfo = null;
    target.chongfuNext = null;
    target.chongfuCancle = null;
    target.lostViewChongfu = null;
  }
}

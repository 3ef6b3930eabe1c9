/*
 * Binds the fee-authorization form into a FeeAuthFragment. The auth-type text and the confirm
 * button both send their clicks to one onViewClicked. The clicked view it receives is the only
 * thing that differs between the two calls.
 */
package com.elrevan.sytalor.app.fee.auth;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class FeeAuthFragment$$ViewBinder<T extends com.elrevan.sytalor.app.fee.auth.FeeAuthFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, so a listener can be attached to the same view right after
    // its field is set.
    View view;
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
    target.tvNotice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tv_auth_type, "field 'tvAuthChannelTitle' and method 'onViewClicked'");
    target.tvAuthChannelTitle = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ed_auth_card_no, "field 'edAuthCardNo'");
    target.edAuthCardNo = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears the five fields; the click listeners set in bind are left on their views.
   */
  @Override public void unbind(T target) {
    target.tvNotice = null;
    target.edName = null;
    target.tvAuthChannelTitle = null;
    target.edAuthCardNo = null;
    target.btnOk = null;
  }
}

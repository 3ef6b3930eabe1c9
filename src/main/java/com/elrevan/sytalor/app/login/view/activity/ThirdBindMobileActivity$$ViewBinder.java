/*
 * Connects ThirdBindMobileActivity's fields and clicks to its layout for ButterKnife. bind finds
 * each view by id in source, casts it into the matching field and routes three clicks to
 * onViewClicked; unbind nulls the nine fields again. Each cast must match the layout's view type,
 * or bind throws ClassCastException.
 */
package com.elrevan.sytalor.app.login.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Binds views by id onto the activity. findRequiredView fails when an id is missing from the
 * layout.
 */
public class ThirdBindMobileActivity$$ViewBinder<T extends com.elrevan.sytalor.app.login.view.activity.ThirdBindMobileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final so the anonymous listeners below can capture them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.etMobile = (EditText) finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etVercode = (EditText) finder.findRequiredView(source, R.id.et_vercode, "field 'etVercode'");
    // btn_sms_code, btn_commit and pwdlook all call onViewClicked, which switches on the view id.
    view = finder.findRequiredView(source, R.id.btn_sms_code, "field 'btnSmsCode' and method 'onViewClicked'");
    target.btnSmsCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(
          View p0
        ) {
          // The clicked view is passed through unchanged.
          target.onViewClicked(p0);
        }
      });
    target.etPassword = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.pwdlookok = (ImageView) finder.findRequiredView(source, R.id.pwdlookok, "field 'pwdlookok'");
    target.pwdlookun = (ImageView) finder.findRequiredView(source, R.id.pwdlookun, "field 'pwdlookun'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.progressBarChangepassword = (ProgressBar) finder.findRequiredView(source, R.id.progressBar_changepassword, "field 'progressBarChangepassword'");
    target.tvQiangdu = (TextView) finder.findRequiredView(source, R.id.tv_qiangdu, "field 'tvQiangdu'");
    // pwdlook gets only a click listener; no field is assigned.
    view = finder.findRequiredView(source, R.id.pwdlook, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }
  /**
   * Clears every bound view reference on the activity.
   */
  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on their views.
    target.etMobile = null;
    target.etVercode = null;
    target.btnSmsCode = null;
    target.etPassword = null;
    target.pwdlookok = null;
    target.pwdlookun = null;
    target.btnCommit = null;
    target.progressBarChangepassword = null;
    target.tvQiangdu = null;
  }
}

/*
 * Connects the migration screen's views to the activity's fields. bind looks up each view by id in
 * the source and stores it in the matching field, and unbind sets the same nine fields back to
 * null so the activity stops holding the views.
 */
package com.elrevan.axschool.apps.business;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

// Generated code from Butter Knife. Do not modify!
public class MigrateBusinessAccountActivity$$ViewBinder<T extends MigrateBusinessAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, so every id here must
    // exist in the activity's layout. The description string names the field in that failure.
    view = finder.findRequiredView(source, R.id.old_mobile, "field 'mOldMobile'");
    // castView turns the found view into the field's declared type, here TextView.
    target.mOldMobile = finder.castView(view, R.id.old_mobile, "field 'mOldMobile'");
    view = finder.findRequiredView(source, R.id.new_mobile, "field 'mNewMobile'");
    target.mNewMobile = finder.castView(view, R.id.new_mobile, "field 'mNewMobile'");
    view = finder.findRequiredView(source, R.id.sms_code, "field 'mSmsCode'");
    target.mSmsCode = finder.castView(view, R.id.sms_code, "field 'mSmsCode'");
    view = finder.findRequiredView(source, R.id.btn_send_sms_code, "field 'mBtnSendSmsCode'");
    target.mBtnSendSmsCode = finder.castView(view, R.id.btn_send_sms_code, "field 'mBtnSendSmsCode'");
    view = finder.findRequiredView(source, R.id.unlogin_notice, "field 'mUnloginNotice'");
    // mUnloginNotice and line are declared as plain View, so no cast is needed.
    target.mUnloginNotice = view;
    view = finder.findRequiredView(source, R.id.item_lin, "field 'mInputView'");
    target.mInputView = finder.castView(view, R.id.item_lin, "field 'mInputView'");
    view = finder.findRequiredView(source, R.id.ll_old_phone, "field 'llOldPhone'");
    target.llOldPhone = finder.castView(view, R.id.ll_old_phone, "field 'llOldPhone'");
    view = finder.findRequiredView(source, R.id.ll_old_phone_sms, "field 'llOldPhoneSms'");
    target.llOldPhoneSms = finder.castView(view, R.id.ll_old_phone_sms, "field 'llOldPhoneSms'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Clears every field that bind set, so any view touched after unbind is null.
   */
  @Override public void unbind(T target) {
    target.mOldMobile = null;
    target.mNewMobile = null;
    target.mSmsCode = null;
    target.mBtnSendSmsCode = null;
    target.mUnloginNotice = null;
    target.mInputView = null;
    target.llOldPhone = null;
    target.llOldPhoneSms = null;
    target.line = null;
  }
}

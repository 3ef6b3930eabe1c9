/*
 * Connects each annotated field of the gift screen to its view and forwards the agreement
 * checkbox's checked changes to the screen. bind looks each view up by resource id through the
 * finder and casts it to the field's declared type. unbind clears the same seven fields, so the
 * screen no longer holds its views after teardown.
 */
package com.elrevan.axschool.apps.axd;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class AxdGiftActivity$$ViewBinder<T extends com.elrevan.axschool.apps.axd.AxdGiftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string when the id is absent from source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.school_account_no, "field 'mSchoolAccountNo'");
    target.mSchoolAccountNo = finder.castView(view, R.id.school_account_no, "field 'mSchoolAccountNo'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = finder.castView(view, R.id.verify_code, "field 'mVerifyCode'");
    // The description names both the field and the handler because this single view serves both,
    // so a failed lookup reports both uses.
    view = finder.findRequiredView(source, R.id.axd_agreement, "field 'mAxdAgreement' and method 'onAgreementCheckedChanged'");
    target.mAxdAgreement = finder.castView(view, R.id.axd_agreement, "field 'mAxdAgreement'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Only the new checked state is passed on; the button argument is dropped, which is why
          // the handler takes just a boolean.
          target.onAgreementCheckedChanged(
            p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_get, "field 'mBtnGet'");
    target.mBtnGet = finder.castView(view, R.id.btn_get, "field 'mBtnGet'");
    view = finder.findRequiredView(source, R.id.axd_agreement_container, "field 'mAxdAgreementContainer'");
    // The container is stored as a plain View, so no cast step is needed, unlike the other fields.
    target.mAxdAgreementContainer = view;
  }

  @Override public void unbind(T target) {
    target.mAmount = null;
    target.mName = null;
    target.mSchoolAccountNo = null;
    target.mVerifyCode = null;
    target.mAxdAgreement = null;
    target.mBtnGet = null;
    target.mAxdAgreementContainer = null;
  }
}

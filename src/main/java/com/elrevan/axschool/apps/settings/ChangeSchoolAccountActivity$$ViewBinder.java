/*
 * Binds ChangeSchoolAccountActivity's annotated view fields to views in a layout and releases them
 * again. bind looks up each of the eight views by id through the finder as a required view and
 * casts it to the field's type; the quoted field name is the description handed to the finder for
 * each lookup. unbind sets the same eight fields back to null, so the two methods must list the
 * same fields.
 */
package com.elrevan.axschool.apps.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class ChangeSchoolAccountActivity$$ViewBinder<T extends com.elrevan.axschool.apps.settings.ChangeSchoolAccountActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.new_school_account, "field 'mEdtNewSchoolAccount'");
        target.mEdtNewSchoolAccount = finder.castView(view, R.id.new_school_account, "field 'mEdtNewSchoolAccount'");
        view = finder.findRequiredView(source, R.id.mobile, "field 'mTxtMobile'");
        target.mTxtMobile = finder.castView(view, R.id.mobile, "field 'mTxtMobile'");
        view = finder.findRequiredView(source, R.id.sms_security_code, "field 'mTxtSmsSecureCode'");
        target.mTxtSmsSecureCode = finder.castView(view, R.id.sms_security_code, "field 'mTxtSmsSecureCode'");
        view = finder.findRequiredView(source, R.id.btn_send_sms_code, "field 'mBtnSendSmsCode'");
        target.mBtnSendSmsCode = finder.castView(view, R.id.btn_send_sms_code, "field 'mBtnSendSmsCode'");
        view = finder.findRequiredView(source, R.id.content_view1, "field 'mContentView1'");
        target.mContentView1 = finder.castView(view, R.id.content_view1, "field 'mContentView1'");
        view = finder.findRequiredView(source, R.id.content_view2, "field 'mContentView2'");
        target.mContentView2 = finder.castView(view, R.id.content_view2, "field 'mContentView2'");
        view = finder.findRequiredView(source, R.id.ll_is_important, "field 'll_is_important'");
        target.ll_is_important = finder.castView(view, R.id.ll_is_important, "field 'll_is_important'");
        // This id comes from the com.qiniu R class rather than the app's own, matching the @Bind
        // annotation on the field.
        view = finder.findRequiredView(source, com.qiniu.R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, com.qiniu.R.id.scrollView, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references stops the target from holding views after it is unbound.
        target.mEdtNewSchoolAccount = null;
        target.mTxtMobile = null;
        target.mTxtSmsSecureCode = null;
        target.mBtnSendSmsCode = null;
        target.mContentView1 = null;
        target.mContentView2 = null;
        target.ll_is_important = null;
        target.scrollView = null;
    }
}

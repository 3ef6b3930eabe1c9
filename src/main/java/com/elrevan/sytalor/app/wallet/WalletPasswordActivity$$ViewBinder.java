/*
 * Binds the wallet password screen's twenty views to the activity's fields in bind and nulls the
 * same twenty in unbind. Each lookup passes through one local view and is then cast to the field's
 * type. No listeners are set here. The layout holds two parallel groups of content, error text,
 * ok, cancel and container views, with the second group suffixed 2.
 */
package com.elrevan.sytalor.app.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.KeyBoardPwdView;
import com.elrevan.sytalor.app.view.PasswordInputEdtView;

/**
 * The type bound lets the binder assign the activity's fields directly, so those fields cannot be
 * private.
 */
public class WalletPasswordActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletPasswordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails if an id is absent from source. The quoted field name is there to
     * identify the binding in that failure.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup and only holds each result until its cast.
        View view;
        // Ids and field names differ here: text_title fills title and edt fills passwordInputEdt.
        view = finder.findRequiredView(source, R.id.text_title, "field 'title'");
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.edt, "field 'passwordInputEdt'");
        target.passwordInputEdt = (PasswordInputEdtView) view;
        view = finder.findRequiredView(source, R.id.errortxt, "field 'errorTxt'");
        target.errorTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.next, "field 'next'");
        target.next = (Button) view;
        view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'");
        target.forgetPwd = (TextView) view;
        view = finder.findRequiredView(source, R.id.am_nkv_keyboard, "field 'mNkvKeyboard'");
        // The keyboard view must be a KeyBoardPwdView, or the cast throws ClassCastException.
        target.mNkvKeyboard = (KeyBoardPwdView) view;
        view = finder.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
        // grayBg is declared as a plain View, so no cast is needed.
        target.grayBg = view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_lost_err_text, "field 'tvLostErrText'");
        target.tvLostErrText = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_lost_ok, "field 'btnLostOk'");
        target.btnLostOk = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        // btn_cancel is cast to TextView while btn_lost_ok beside it is a Button, so the layout's
        // widget types must match these casts.
        target.btnCancel = (TextView) view;
        view = finder.findRequiredView(source, R.id.neePasswordView, "field 'neePasswordView'");
        target.neePasswordView = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.next2, "field 'next2'");
        target.next2 = (Button) view;
        view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
        target.exit = (TextView) view;
        view = finder.findRequiredView(source, R.id.lostView, "field 'lostView'");
        target.lostView = (LinearLayout) view;
        // The suffixed group repeats the first group's types: TextView, TextView, Button,
        // TextView, LinearLayout.
        view = finder.findRequiredView(source, R.id.tv_content2, "field 'tvContent2'");
        target.tvContent2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_lost_err_text2, "field 'tvLostErrText2'");
        target.tvLostErrText2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_lost_ok2, "field 'btnLostOk2'");
        target.btnLostOk2 = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_cancel2, "field 'btnCancel2'");
        target.btnCancel2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.neePasswordView2, "field 'neePasswordView2'");
        target.neePasswordView2 = (LinearLayout) view;
    }

    /**
     * Nulls every bound field so the activity no longer holds references to its views after reset.
     * Any later access to these fields must expect null.
     */
    @Override public void unbind(T target) {
        // Nulls all twenty fields that bind sets; a field added to bind but not here would keep
        // its view reference.
        target.title = null;
        target.passwordInputEdt = null;
        target.errorTxt = null;
        target.next = null;
        target.forgetPwd = null;
        target.mNkvKeyboard = null;
        target.grayBg = null;
        target.tvContent = null;
        target.tvLostErrText = null;
        target.btnLostOk = null;
        target.btnCancel = null;
        target.neePasswordView = null;
        target.next2 = null;
        target.exit = null;
        target.lostView = null;
        target.tvContent2 = null;
        target.tvLostErrText2 = null;
        target.btnLostOk2 = null;
        target.btnCancel2 = null;
        target.neePasswordView2 = null;
    }
}

/*
 * Looks up the card-password screen's ten views by id in bind and puts each into the activity's
 * field of the same name, then sets those same fields back to null in unbind. No click listeners
 * are installed here. bind must run only after the layout exists, since every lookup is required.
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
 * T is bounded to WalletBankCardPassActivity so that target's fields can be assigned directly,
 * which means those fields cannot be private.
 */
public class WalletBankCardPassActivity$$ViewBinder<T extends com.elrevan.sytalor.app.wallet.WalletBankCardPassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is missing and names the quoted field, so a
   * failure partway through leaves only the earlier fields set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.cardNo = (TextView) finder.findRequiredView(source, R.id.card_no, "field 'cardNo'");
    target.cardNo2 = (TextView) finder.findRequiredView(source, R.id.card_no2, "field 'cardNo2'");
    target.errorTxt = (TextView) finder.findRequiredView(source, R.id.errortxt, "field 'errorTxt'");
    target.passwordInputEdt = (PasswordInputEdtView) finder.findRequiredView(source, R.id.edt, "field 'passwordInputEdt'");
    target.mNkvKeyboard = (KeyBoardPwdView) finder.findRequiredView(source, R.id.am_nkv_keyboard, "field 'mNkvKeyboard'");
    target.title = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'title'");
    // The cast is only to View, so any widget with the grayBg id satisfies it.
    target.grayBg = (View) finder.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
    target.next4 = (Button) finder.findRequiredView(source, R.id.next4, "field 'next4'");
    target.exit4 = (TextView) finder.findRequiredView(source, R.id.exit4, "field 'exit4'");
    target.lostView4 = (LinearLayout) finder.findRequiredView(source, R.id.lostView4, "field 'lostView4'");
  }

  /**
   * Clears exactly the ten fields that bind assigns, so a field added to bind must be added here
   * too.
   */
  @Override public void unbind(T target) {
    target.cardNo = null;
    target.cardNo2 = null;
    target.errorTxt = null;
    target.passwordInputEdt = null;
    target.mNkvKeyboard = null;
    target.title = null;
    target.grayBg = null;
    target.next4 = null;
    target.exit4 = null;
    target.lostView4 = null;
  }
}

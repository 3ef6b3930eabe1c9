/*
 * Wires WalletBankChangeActivity's form to its layout: bind stores the card number, bank phone and
 * code edit texts plus the complete and get-code views, and attaches listeners so the complete,
 * get-code and help views call onViewClicked with the pressed view while the back view calls
 * onBackViewClicked with no argument. unbind clears the five stored fields.
 */
package com.elrevan.sytalor.app.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class WalletBankChangeActivity$$ViewBinder<T extends WalletBankChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for each lookup that needs a field, a listener or both, so each
    // listener must be set before view is reassigned to the next lookup.
    View view;
    target.etBankNo = (EditText) finder.findRequiredView(source, R.id.et_bank_no, "field 'etBankNo'");
    target.etBankPhone = (EditText) finder.findRequiredView(source, R.id.et_bank_phone, "field 'etBankPhone'");
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.editVer = (EditText) finder.findRequiredView(source, R.id.edit_ver, "field 'editVer'");
    view = finder.findRequiredView(source, R.id.getVerCode, "field 'getVerCode' and method 'onViewClicked'");
    target.getVerCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_help, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The back view alone goes to onBackViewClicked; the view handed to onClick is dropped.
    view = finder.findRequiredView(source, R.id.backview, "method 'onBackViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackViewClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.etBankNo = null;
    target.etBankPhone = null;
    target.btnComplete = null;
    target.editVer = null;
    target.getVerCode = null;
  }
}

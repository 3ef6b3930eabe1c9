/*
 * Fills the dialog's three TextView fields from the views with ids name, amount and
 * min_amount_notice, each looked up as required and cast to the field's type; unbind sets the same
 * three fields back to null.
 */
package com.elrevan.axschool.apps.payment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class InputPayAmountDialog$$ViewBinder<T extends InputPayAmountDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.min_amount_notice, "field 'mMinAmountNotice'");
        target.mMinAmountNotice = finder.castView(view, R.id.min_amount_notice, "field 'mMinAmountNotice'");
    }

    /**
     * Only the references are cleared; the views themselves are left untouched.
     */
    @Override public void unbind(T target) {
        target.mName = null;
        target.mAmount = null;
        target.mMinAmountNotice = null;
    }
}

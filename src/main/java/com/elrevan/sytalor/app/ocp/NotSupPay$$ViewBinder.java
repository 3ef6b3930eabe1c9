/*
 * Binds a NotSupPay's next button and two text views from source by id, and unbind nulls them
 * again; a missing id or a wrong widget type makes bind throw.
 */
package com.elrevan.sytalor.app.ocp;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class NotSupPay$$ViewBinder<T extends com.elrevan.sytalor.app.ocp.NotSupPay> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The button is only bound; no click handler is set here, so tap handling has to be set up
    // elsewhere.
    target.next = (android.widget.Button) finder.findRequiredView(source, R.id.next, "field 'next'");
    target.text = (android.widget.TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.tv_c = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_c, "field 'tv_c'");
  }

  @Override public void unbind(T target) {
    target.next = null;
    target.text = null;
    target.tv_c = null;
  }
}

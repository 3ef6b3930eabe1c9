/*
 * Binds PayResultActivity's eight view fields to views in its layout, using the same ids as the
 * activity's @Bind annotations, which come from several R classes. bind looks up each id with
 * findRequiredView, which fails with the quoted field description when a view is absent, then
 * castView converts the view to the field's type. unbind sets all eight fields back to null so the
 * target keeps no view references after unbinding.
 */
package com.elrevan.axschool.apps.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qiniu.R;

public class PayResultActivity$$ViewBinder<T extends com.elrevan.axschool.apps.pay.PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast use the same id and description, so a missing or mistyped view is
    // reported under its field name.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.result, "field 'mResult'");
    target.mResult = finder.castView(view, com.elrevan.sytalor.R.id.result, "field 'mResult'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, com.elrevan.sytalor.R.id.amount, "field 'mAmount'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.notice, "field 'mNotice'");
    target.mNotice = finder.castView(view, com.elrevan.sytalor.R.id.notice, "field 'mNotice'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.type, "field 'mType'");
    target.mType = finder.castView(view, com.elrevan.sytalor.R.id.type, "field 'mType'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.pay_time, "field 'mPayTime'");
    target.mPayTime = finder.castView(view, com.elrevan.sytalor.R.id.pay_time, "field 'mPayTime'");
    view = finder.findRequiredView(source, com.elrevan.push.R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, com.elrevan.push.R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, com.elrevan.sytalor.R.id.pay_type, "field 'mPayType'");
    target.mPayType = finder.castView(view, com.elrevan.sytalor.R.id.pay_type, "field 'mPayType'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mResult = null;
    target.mAmount = null;
    target.mNotice = null;
    target.mType = null;
    target.mPayTime = null;
    target.mStatus = null;
    target.mPayType = null;
  }
}

/*
 * Binds a UnionPayActivity's layout to its fields; several ids fill two fields at once, so the
 * same view is reachable under either name. bind looks up each id as required in source, casts it
 * where the field has a widget type, and copies the reference into the alias field. unbind nulls
 * all of them, aliases included. No click listeners are attached here, so taps on mNextBtn and the
 * keyboard view are not wired by this binder.
 */
package com.elrevan.sytalor.app.unionqr_pay.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.KeyBoardPwdPointView;

public class UnionPayActivity$$ViewBinder<T extends com.elrevan.sytalor.app.unionqr_pay.view.activity.UnionPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerview = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.tvMark = (EditText) finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    // payFor and mpayFor end up holding the same TextView object; the description names both, so a
    // missing R.id.payFor reports both fields.
    target.payFor = (TextView) finder.findRequiredView(source, R.id.payFor, "field 'payFor' and field 'mpayFor'");
    target.mpayFor = target.payFor;
    target.amountviewid = (LinearLayout) finder.findRequiredView(source, R.id.amountviewid, "field 'amountviewid'");
    // limitPayAmount aliases payAmount, so text set through either field shows in the one
    // R.id.payAmount view.
    target.payAmount = (TextView) finder.findRequiredView(source, R.id.payAmount, "field 'payAmount' and field 'limitPayAmount'");
    target.limitPayAmount = target.payAmount;
    View view;
    // limitAmtView holds the view cast to LinearLayout and limitView holds it uncast; both point
    // to R.id.limitAmtView, so showing or hiding it through one name affects the other.
    view = finder.findRequiredView(source, R.id.limitAmtView, "field 'limitAmtView' and field 'limitView'");
    target.limitAmtView = (LinearLayout) view;
    target.limitView = view;
    target.unlimitAmtEdit = (EditText) finder.findRequiredView(source, R.id.unlimitAmtEdit, "field 'unlimitAmtEdit' and field 'unlimitEdit'");
    target.unlimitEdit = target.unlimitAmtEdit;
    View view1;
    // R.id.unlimitAmtView is the counterpart of limitAmtView and is aliased the same way, into
    // unlimitAmtView and unLimitView; view2 below does the same for the remark row.
    view1 = finder.findRequiredView(source, R.id.unlimitAmtView, "field 'unlimitAmtView' and field 'unLimitView'");
    target.unlimitAmtView = (LinearLayout) view1;
    target.unLimitView = view1;
    target.amount2View = (RelativeLayout) finder.findRequiredView(source, R.id.amount2View, "field 'amount2View'");
    target.remarkContentTxt = (TextView) finder.findRequiredView(source, R.id.remarkContentTxt, "field 'remarkContentTxt'");
    target.remarkdeteilText = (TextView) finder.findRequiredView(source, R.id.remarkdeteilText, "field 'remarkdeteilText'");
    View view2;
    view2 = finder.findRequiredView(source, R.id.remarkViewid, "field 'remarkViewid' and field 'reMarkView'");
    target.remarkViewid = (RelativeLayout) view2;
    target.reMarkView = view2;
    target.rl = (FrameLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'");
    // R.id.am_nkv_keyboard is cast to the app's KeyBoardPwdPointView, so the layout must use that
    // class or a subclass at this id.
    target.keyboardAmountView = (KeyBoardPwdPointView) finder.findRequiredView(source, R.id.am_nkv_keyboard, "field 'keyboardAmountView'");
    // The detail and not-supported binders also use R.id.next, each within its own layout; here it
    // fills mNextBtn.
    target.mNextBtn = (Button) finder.findRequiredView(source, R.id.next, "field 'mNextBtn'");
    target.mCashierView = finder.findRequiredView(source, R.id.cashier, "field 'mCashierView'");
    target.frameLayout = (FrameLayout) finder.findRequiredView(source, R.id.container, "field 'frameLayout'");
    target.mTopImage = (ImageView) finder.findRequiredView(source, R.id.topimage, "field 'mTopImage'");
  }

  /**
   * Both names of each aliased view are nulled, because clearing only one would leave the view
   * reachable through the other.
   */
  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.tvMark = null;
    target.payFor = null;
    target.mpayFor = null;
    target.amountviewid = null;
    target.payAmount = null;
    target.limitPayAmount = null;
    target.limitAmtView = null;
    target.limitView = null;
    target.unlimitAmtEdit = null;
    target.unlimitEdit = null;
    target.unlimitAmtView = null;
    target.unLimitView = null;
    target.amount2View = null;
    target.remarkContentTxt = null;
    target.remarkdeteilText = null;
    target.remarkViewid = null;
    target.reMarkView = null;
    target.rl = null;
    target.keyboardAmountView = null;
    target.mNextBtn = null;
    target.mCashierView = null;
    target.frameLayout = null;
    target.mTopImage = null;
  }
}

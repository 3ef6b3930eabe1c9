/*
 * Binds thirteen views of WalletTransferOutActivity: six TextViews, the amount EditText, an
 * ImageView, the next Button, a KeyBoardPwdPointView and three containers (two LinearLayouts and
 * one RelativeLayout). bind casts each view found in source to its field's type, and unbind nulls
 * all thirteen. No listeners are attached here, so all input and click handling is left to the
 * activity.
 */
package com.elrevan.sytalor.app.wallet;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.KeyBoardPwdPointView;

/**
 * Binds every annotated view of WalletTransferOutActivity by id.
 */
public class WalletTransferOutActivity$$ViewBinder<T extends WalletTransferOutActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the layout, so every id here must exist
        // in wallet_deposit_activity.
        target.xiane = (TextView) finder.findRequiredView(source, R.id.xiane, "field 'xiane'");
        // edAmount must really be an EditText in the layout. A plain TextView under ed_amount
        // passes the lookup but fails this cast at bind time.
        target.edAmount = (EditText) finder.findRequiredView(source, R.id.ed_amount, "field 'edAmount'");
        target.tvMorePayWay = (TextView) finder.findRequiredView(source, R.id.tv_more_pay_way, "field 'tvMorePayWay'");
        target.imgWay = (ImageView) finder.findRequiredView(source, R.id.img_way, "field 'imgWay'");
        target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
        target.tvMarkValue = (TextView) finder.findRequiredView(source, R.id.tv_mark_value, "field 'tvMarkValue'");
        target.markDet = (TextView) finder.findRequiredView(source, R.id.mark_det, "field 'markDet'");
        // rlMarked is cast to LinearLayout while rl is cast to RelativeLayout. Each id must carry
        // exactly that kind of layout, or a subclass of it.
        target.rlMarked = (LinearLayout) finder.findRequiredView(source, R.id.rl_marked, "field 'rlMarked'");
        target.next = (Button) finder.findRequiredView(source, R.id.next, "field 'next'");
        // The view under am_nkv_keyboard must be the app's KeyBoardPwdPointView, or a subclass of
        // it, for this cast to succeed.
        target.amNkvKeyboard = (KeyBoardPwdPointView) finder.findRequiredView(source, R.id.am_nkv_keyboard, "field 'amNkvKeyboard'");
        target.llFix = (LinearLayout) finder.findRequiredView(source, R.id.ll_fix, "field 'llFix'");
        target.rl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.moreMax = (TextView) finder.findRequiredView(source, R.id.more_max, "field 'moreMax'");
    }

    /**
     * Clears every bound view reference; fields are unusable until inject runs again.
     */
    @Override public void unbind(T target) {
        target.xiane = null;
        target.edAmount = null;
        target.tvMorePayWay = null;
        target.imgWay = null;
        target.text = null;
        target.tvMarkValue = null;
        target.markDet = null;
        target.rlMarked = null;
        target.next = null;
        target.amNkvKeyboard = null;
        target.llFix = null;
        target.rl = null;
        target.moreMax = null;
    }
}

/*
 * Wires the campus-card screen's views into an EcardActivity through ButterKnife. bind looks up
 * each view by its resource id in the given source and stores it in the activity's matching field.
 * unbind sets those same fields back to null. No click listener is attached here, so this binder
 * only hands over references. The two methods must stay in step: a field added to bind belongs in
 * unbind too, and every id bound must exist in the layout in use.
 */
package com.elrevan.sytalor.app.ecard.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.customview.OverScrollView;
import com.elrevan.sytalor.app.customview.shimmer.ShimmerTextView;

/**
 * T is EcardActivity or a subclass of it, so one binder serves both. The binder writes target's
 * fields directly, so none of them can be private.
 */
public class EcardActivity$$ViewBinder<T extends EcardActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * finder hides how a view is found in source. Each findRequiredView throws instead of
     * returning null when its id is absent, and its last argument names the field in that error. A
     * layout lacking any id therefore stops binding at that line: the fields before it are set and
     * the ones after it are not.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivBgEcard = (ImageView) finder.findRequiredView(source, R.id.iv_bg_ecard, "field 'ivBgEcard'");
        target.tvCardNo = (TextView) finder.findRequiredView(source, R.id.tv_card_no, "field 'tvCardNo'");
        target.tvCardName = (TextView) finder.findRequiredView(source, R.id.tv_card_name, "field 'tvCardName'");
        target.tvBalance = (TextView) finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
        // The four amount buttons are each kept in their own field, apart from the RadioGroup
        // bound on the next line. Each cast requires the view under that id to be a RadioButton or
        // a subclass.
        target.rdRechageAmount1 = (RadioButton) finder.findRequiredView(source, R.id.rd_rechage_amount_1, "field 'rdRechageAmount1'");
        target.rdRechageAmount2 = (RadioButton) finder.findRequiredView(source, R.id.rd_rechage_amount_2, "field 'rdRechageAmount2'");
        target.rdRechageAmount3 = (RadioButton) finder.findRequiredView(source, R.id.rd_rechage_amount_3, "field 'rdRechageAmount3'");
        target.rdRechageAmount4 = (RadioButton) finder.findRequiredView(source, R.id.rd_rechage_amount_4, "field 'rdRechageAmount4'");
        target.radio = (RadioGroup) finder.findRequiredView(source, R.id.radio, "field 'radio'");
        target.edPaymentNum = (EditText) finder.findRequiredView(source, R.id.ed_payment_num, "field 'edPaymentNum'");
        target.llPayment = (LinearLayout) finder.findRequiredView(source, R.id.ll_payment, "field 'llPayment'");
        target.btnOk = (Button) finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.ivWLogo = (ImageView) finder.findRequiredView(source, R.id.iv_w_logo, "field 'ivWLogo'");
        target.wText = (TextView) finder.findRequiredView(source, R.id.w_text, "field 'wText'");
        target.swiperefreshlayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
        target.tvShimmer = (ShimmerTextView) finder.findRequiredView(source, R.id.tv_shimmer, "field 'tvShimmer'");
        target.llPush = (LinearLayout) finder.findRequiredView(source, R.id.ll_push, "field 'llPush'");
        target.scrollview = (OverScrollView) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        // grayBg is taken as a plain View with no cast, so any view type under this id fits.
        target.grayBg = finder.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
        target.edRePassword = (EditText) finder.findRequiredView(source, R.id.ed_re_password, "field 'edRePassword'");
        target.clickErrorbtn = (Button) finder.findRequiredView(source, R.id.click_errorbtn, "field 'clickErrorbtn'");
        target.exit = (TextView) finder.findRequiredView(source, R.id.exit, "field 'exit'");
        target. neePasswordView= (RelativeLayout) finder.findRequiredView(source, R.id.neePasswordView, "field 'neePasswordView'");
        target.icBack=(ImageView)finder.findRequiredView(source, R.id.ic_back, "field 'icBack'");
        target.more=(ImageView)finder.findRequiredView(source, R.id.more, "field 'more'");


        // Two order rows follow, each with an amount text, a status text and its container, under
        // the suffixes 1/2 and One/Two.
        target.tvOderAmt1=(TextView)finder.findRequiredView(source, R.id.tv_oder_amt1, "field 'tvOderAmt1'");
        target.tvOderStatus1=(TextView)finder.findRequiredView(source, R.id.tv_oder_status_1, "field 'tvOderStatus1'");
        target.llOderOne=(LinearLayout)finder.findRequiredView(source, R.id.ll_oder_one, "field 'llOderOne'");
        target.tvOderAmt2=(TextView)finder.findRequiredView(source, R.id.tv_oder_amt2, "field 'tvOderAmt2'");
        target.tvOderStatus2=(TextView)finder.findRequiredView(source, R.id.tv_oder_status_2, "field 'tvOderStatus2'");
        target.llOderTwo=(LinearLayout)finder.findRequiredView(source, R.id.ll_oder_two, "field 'llOderTwo'");
        target.ivCallLost=(ImageView)finder.findRequiredView(source, R.id.iv_call_lost, "field 'ivCallLost'");


        // Two parallel password forms follow, one under lostView and one under notLostView. Each
        // has an input, an error text, a confirm button and a cancel view. The cancel views are
        // cast to TextView, so a TextView or any subclass of it, such as Button, fits their ids.
        target.edLostPassword=(EditText)finder.findRequiredView(source, R.id.ed_lost_password, "field 'edLostPassword'");
        target.btnLostOk=(Button)finder.findRequiredView(source, R.id.btn_lost_ok, "field 'btnLostOk'");
        target.btnCancel=(TextView)finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.lostView=(LinearLayout)finder.findRequiredView(source, R.id.lostView, "field 'lostView'");
        target.tvLostErrText=(TextView)finder.findRequiredView(source, R.id.tv_lost_err_text, "field 'tvLostErrText'");

        target.edNotLostPassword=(EditText)finder.findRequiredView(source, R.id.ed_not_lost_password, "field 'edNotLostPassword'");
        target.tvNotLostErrText =(TextView)finder.findRequiredView(source, R.id.tv_not_lost_err_text, "field 'tvNotLostErrText'");
        target.btnNotLostOk=(Button)finder.findRequiredView(source, R.id.btn_not_lost_ok, "field 'btnNotLostOk'");
        target.btnNotCancel=(TextView)finder.findRequiredView(source, R.id.btn_not_cancel, "field 'btnNotCancel'");

        target.notLostView=(LinearLayout)finder.findRequiredView(source, R.id.not_lostView, "field 'notLostView'");

        // These last three are required like the rest, so a layout variant without pull_icon, text
        // or tv_notice_relieve_lost fails at bind.
        target. pullIcon=(ImageView)finder.findRequiredView(source, R.id.pull_icon, "field 'pullIcon'");
        target. text=(TextView)finder.findRequiredView(source, R.id.text, "field 'text'");
        target. tvNoticeRelieveLost=(TextView)finder.findRequiredView(source, R.id.tv_notice_relieve_lost, "field 'tvNoticeRelieveLost'");

    }

    /**
     * Only the activity's references are dropped; the views and their state are left as they are.
     * Calling it again is harmless, since it only writes null.
     */
    @Override public void unbind(T target) {
        target.ivBgEcard = null;
        target.tvCardNo = null;
        target.tvCardName = null;
        target.tvBalance = null;
        target.rdRechageAmount1 = null;
        target.rdRechageAmount2 = null;
        target.rdRechageAmount3 = null;
        target.rdRechageAmount4 = null;
        target.radio = null;
        target.edPaymentNum = null;
        target.llPayment = null;
        target.btnOk = null;
        target.ivWLogo = null;
        target.wText = null;
        target.swiperefreshlayout = null;
        target.tvShimmer = null;
        target.llPush = null;
        target.scrollview = null;
        target.grayBg = null;
        target.edRePassword = null;
        target.clickErrorbtn = null;
        target.exit = null;
        target.neePasswordView = null;

        target.icBack=null;
        target.more=null;



        target.tvOderAmt1 =null;
        target.tvOderStatus1=null;
        target.llOderOne=null;
        target.tvOderAmt2=null;
        target.tvOderStatus2=null;
        target.llOderTwo=null;
        target.ivCallLost=null;

        target.edLostPassword=null;
        target.btnLostOk=null;
        target.btnCancel=null;
        target.lostView=null;
        target.tvLostErrText=null;
        target.edNotLostPassword=null;
        target.tvNotLostErrText =null;
        target.btnNotLostOk=null;
        target.btnNotCancel=null;
        target.notLostView=null;
        target. pullIcon=null;
        target. text=null;
        target. tvNoticeRelieveLost=null;



    }
}

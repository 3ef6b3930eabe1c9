/*
 * Connects ManageSchoolFeeActivity's nine view fields to views found by id, failing with the
 * quoted field description when a required view is absent, and casting each to the field's type.
 * The btn_info and btn_pay views also get DebouncingOnClickListener instances that call
 * onBtnInfoClick and onBtnPayClick on the target, so rapid repeat taps are filtered before
 * reaching the activity. unbind nulls all nine fields.
 */
package com.elrevan.axschool.apps.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.sytalor.R;

public class ManageSchoolFeeActivity$$ViewBinder<T extends ManageSchoolFeeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.academy, "field 'mAcademy'");
        target.mAcademy = finder.castView(view, R.id.academy, "field 'mAcademy'");
        view = finder.findRequiredView(source, R.id.major, "field 'mMajor'");
        target.mMajor = finder.castView(view, R.id.major, "field 'mMajor'");
        view = finder.findRequiredView(source, R.id.grade, "field 'mGrade'");
        target.mGrade = finder.castView(view, R.id.grade, "field 'mGrade'");
        view = finder.findRequiredView(source, R.id.academic_year, "field 'mAcademicYear'");
        target.mAcademicYear = finder.castView(view, R.id.academic_year, "field 'mAcademicYear'");
        view = finder.findRequiredView(source, R.id.school_fee, "field 'mSchoolFee'");
        target.mSchoolFee = finder.castView(view, R.id.school_fee, "field 'mSchoolFee'");
        view = finder.findRequiredView(source, R.id.btn_info, "field 'mBtnInfo' and method 'onBtnInfoClick'");
        // mBtnInfo is declared as a plain View, so the found view is assigned without castView.
        target.mBtnInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onBtnInfoClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.error_notice, "field 'mErrorNotice'");
        target.mErrorNotice = finder.castView(view, R.id.error_notice, "field 'mErrorNotice'");
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onBtnPayClick'");
        // The field gets the Button cast, while the click listener is set on the same found view.
        target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onBtnPayClick(view);
            }
        });
    }

    /**
     * Only field references are cleared; the click listeners stay attached to the views and still
     * hold the target.
     */
    @Override public void unbind(T target) {
        target.mName = null;
        target.mAcademy = null;
        target.mMajor = null;
        target.mGrade = null;
        target.mAcademicYear = null;
        target.mSchoolFee = null;
        target.mBtnInfo = null;
        target.mErrorNotice = null;
        target.mBtnPay = null;
    }
}

/*
 * Wires CustomerInformationFragment to its inflated layout through ButterKnife. bind looks up each
 * required view by id and stores eight of them in the fragment's fields. It also attaches click
 * listeners that forward to the fragment's handler methods, and unbind clears those fields again.
 * Every view is fetched through the Finder, so the same code works with whatever source object the
 * caller passes.
 */
package com.elrevan.axschool.apps.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.sytalor.R;

public class CustomerInformationFragment$$ViewBinder<T extends CustomerInformationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that includes the description string when the
        // layout lacks the id, and castView checks that the view has the field's type. A layout
        // edit that drops or retypes one of these views therefore fails at bind time, not later on
        // first use.
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = (View) finder.findRequiredView(source, R.id.nick, "field 'mNick'");
        target.mNick = (TextView) finder.castView(view, R.id.nick, "field 'mNick'");
        view = (View) finder.findRequiredView(source, R.id.gender, "field 'mGender'");
        target.mGender = (TextView) finder.castView(view, R.id.gender, "field 'mGender'");
        view = (View) finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
        target.mMobile = (TextView) finder.castView(view, R.id.mobile, "field 'mMobile'");
        view = (View) finder.findRequiredView(source, R.id.school, "field 'mSchool'");
        target.mSchool = (TextView) finder.castView(view, R.id.school, "field 'mSchool'");
        // This view is both stored in a field, as a plain View so no cast is needed, and given the
        // change-school click listener.
        view = (View) finder.findRequiredView(source, R.id.btn_change_school, "field 'mBtnChangeSchool' and method 'onBtnChangeSchoolClick'");
        target.mBtnChangeSchool = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches the handler once. target is final so the anonymous listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnChangeSchoolClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ico_change_school_arrow, "field 'mIcoChangeSchoolArrow'");
        target.mIcoChangeSchoolArrow = view;
        view = (View) finder.findRequiredView(source, R.id.account_listview, "field 'mAccountListView'");
        target.mAccountListView = (LinearLayout) finder.castView(view, R.id.account_listview, "field 'mAccountListView'");
        // The last five ids only get click listeners and no field, which is why unbind has nothing
        // to clear for them.
        view = (View) finder.findRequiredView(source, R.id.btn_set_nick, "method 'onBtnSetNickClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSetNickClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_set_gender, "method 'onBtnSetGenderClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSetGenderClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_change_mobile, "method 'onBtnChangeMobileClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnChangeMobileClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_change_avatar, "method 'onBtnChangeAvatarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnChangeAvatarClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.exit, "method 'onExitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExitClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled. The listeners set in bind stay on their views and keep their
        // captured reference to target.
        target.mAvatar = null;
        target.mNick = null;
        target.mGender = null;
        target.mMobile = null;
        target.mSchool = null;
        target.mBtnChangeSchool = null;
        target.mIcoChangeSchoolArrow = null;
        target.mAccountListView = null;
    }
}

/*
 * Shows a bottom-styled dialog with male, female and cancel buttons and reports the choice through
 * OnGenderSelectedListener. The constructor sets the layout, binds the views and wires each click
 * to a private handler. The gender handlers notify the listener if one is set and then dismiss the
 * dialog.
 */
package com.elrevan.axschool.apps.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.axpay.R;

public class SelectGenderDialog extends Dialog {

    @Bind(com.elrevan.sytalor.R.id.btn_male)
    View mBtnMale;
    @Bind(com.elrevan.sytalor.R.id.btn_femaile)
    View mBtnFemale;
    @Bind(R.id.btn_cancel)
    View mBtnCancel;

    private OnGenderSelectedListener mOnGenderSelectedListener;

    public SelectGenderDialog(Context context) {
        super(context, R.style.BottomDialog);

        // The content view must be set before ButterKnife.bind, because binding looks the button
        // ids up in this layout. The click listeners below need the bound fields to be non-null.
        setContentView(com.elrevan.sytalor.R.layout.select_gender);
        ButterKnife.bind(this);
        mBtnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnMaleClick(v);
            }
        });
        mBtnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnFemaleClick(v);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCancelClick(v);
            }
        });
    }

    private void onBtnCancelClick(View v) {
        // Uses cancel rather than dismiss, so an OnCancelListener registered on the dialog runs,
        // and the gender listener is not called.
        cancel();
    }

    private void onBtnFemaleClick(View v) {
        if (mOnGenderSelectedListener != null) {
            mOnGenderSelectedListener.onFemaleSelected();
        }

        dismiss();
    }

    private void onBtnMaleClick(View v) {
        if (mOnGenderSelectedListener != null) {
            mOnGenderSelectedListener.onMaleSelected();
        }

        dismiss();
    }

    public void setOnGenderSelectedListener(OnGenderSelectedListener listener) {
        mOnGenderSelectedListener = listener;
    }

    public interface OnGenderSelectedListener {
        void onMaleSelected();

        void onFemaleSelected();
    }
}

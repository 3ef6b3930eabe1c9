/*
 * Shows a full-width dialog pinned to the bottom of the window, with three buttons that all go to
 * onClick. Cancel only cancels the dialog. The other two buttons first dismiss it and then report
 * the choice to the listener, if one is set.
 */
package com.elrevan.sytalor.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elrevan.sytalor.R;

/**
 * Bottom sheet to take a picture with the camera or pick one from the gallery; cancel cancels the
 * dialog.
 */
public class TakePictureDialogSimple extends Dialog implements View.OnClickListener {

    public interface OnSelectedListener {
        void onFromCameraSelected();

        void onFromGallerySelected();
    }

    private OnSelectedListener mOnSelectedListener;

    public TakePictureDialogSimple(Activity activity) {
        super(activity, R.style.BottomDialogSimple);
        setContentView(R.layout.dialog_take_picture_simple);
        // The window is adjusted after setContentView, and its width is the screen width in
        // pixels.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(lp);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_from_gallery).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // cancel() rather than dismiss() lets a cancel listener run, and the return means no
            // choice is reported.
            cancel();
            return;
        }
        // The dialog is closed before the callback, so it is gone even when no listener is set.
        dismiss();
        if (mOnSelectedListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_take_photo) {
            mOnSelectedListener.onFromCameraSelected();
        } else {
            // Any id other than the camera and cancel ids lands here; of the wired buttons, that
            // is only the gallery button.
            mOnSelectedListener.onFromGallerySelected();
        }
    }
}

/*
 * Builds an alert dialog that drops from the top of the screen; its icon, title, message and up to
 * three buttons are filled in by setters after construction. Each button starts hidden and becomes
 * visible only when its setter is called, and the title and message hide themselves when given
 * null or empty text. Button clicks go through DialogClickListenerHolder, which forwards them to a
 * DialogInterface.OnClickListener together with this dialog and the matching BUTTON_ constant, so
 * callers write the same listener shape as for a platform AlertDialog.
 */
package com.elrevan.sytalor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class TopAlertDialog extends Dialog {
    TextView alertTitle;
    TextView alertMessage;
    TextView alertNegative;
    TextView alertPositive;
    TextView alertNeutral;
    ImageView alertTopImage;

    public TopAlertDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        setContentView(R.layout.dialog_top_alert);
        // The view fields are used right after this call and are assigned nowhere else in this
        // class, so binding has to come before the visibility changes below.
        ButterKnife.bind(this);

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attr.verticalMargin = 0;
        attr.windowAnimations = R.style.DialogAnimTop;
        getWindow().setAttributes(attr);

        // All three buttons start hidden, so a dialog whose button setters are never called shows
        // no buttons.
        alertPositive.setVisibility(View.GONE);
        alertNegative.setVisibility(View.GONE);
        alertNeutral.setVisibility(View.GONE);
    }

    public void setAlertTopImage(int iconRes) {
        alertTopImage.setImageResource(iconRes);
    }

    public void setAlertTitle(String title) {
        alertTitle.setText(title);
        // TextUtils.isEmpty treats null as empty, so passing null or "" collapses the row with
        // GONE and frees its space. The same rule applies to the message.
        alertTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setAlertMessage(String msg) {
        alertMessage.setText(msg);
        alertMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Calling a button setter again replaces its text and listener. The holder does not close the
     * dialog, so the listener must call dismiss itself if the dialog should close.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener clickListener) {
        alertPositive.setVisibility(View.VISIBLE);
        alertPositive.setText(text);
        alertPositive.setOnClickListener(new DialogClickListenerHolder(clickListener, this, DialogInterface.BUTTON_POSITIVE));
    }

    public void setNeutralButton(String text, DialogInterface.OnClickListener clickListener) {
        alertNeutral.setVisibility(View.VISIBLE);
        alertNeutral.setText(text);

        alertNeutral.setOnClickListener(new DialogClickListenerHolder(clickListener, this, DialogInterface.BUTTON_NEUTRAL));
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener clickListener) {
        alertNegative.setVisibility(View.VISIBLE);
        alertNegative.setText(text);
        alertNegative.setOnClickListener(new DialogClickListenerHolder(clickListener, this, DialogInterface.BUTTON_NEGATIVE));
    }

    /**
     * Adapts a View click to the DialogInterface callback by storing the dialog and the button
     * constant when the holder is created, so one listener can tell the buttons apart through its
     * which argument.
     */
    public static class DialogClickListenerHolder implements View.OnClickListener {
        DialogInterface.OnClickListener clickListener;
        Dialog mDialog;
        int which;

        public DialogClickListenerHolder(DialogInterface.OnClickListener clickListener, Dialog dialog, int which) {
            this.clickListener = clickListener;
            this.mDialog = dialog;
            this.which = which;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(mDialog, which);
        }
    }
}

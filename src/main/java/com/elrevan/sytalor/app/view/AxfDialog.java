/*
 * Base dialog that sets a layout with a top image, a content container and positive and negative
 * buttons, and places its window at the top center with a top animation. Subclasses supply content
 * by overriding onCreateContentView, which the constructor calls. setPositiveButton and
 * setNegativeButton return the dialog for chaining. Empty text hides a button; otherwise its taps
 * go through DialogClickListenerDelegate to a DialogInterface listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.elrevan.sytalor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevan.sytalor.R;

public class AxfDialog extends Dialog {

    ImageView axfAlertTopImage;
    FrameLayout axfAlertContentContainer;
    TextView axfAlertPositive;
    TextView axfAlertNegative;

    public AxfDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_axf_alert_base);

        axfAlertTopImage = (ImageView) findViewById(R.id.axf_alert_top_image);
        axfAlertContentContainer = (FrameLayout) findViewById(R.id.axf_alert_content_container);
        axfAlertPositive = (TextView) findViewById(R.id.axf_alert_positive);
        axfAlertNegative = (TextView) findViewById(R.id.axf_alert_negative);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.windowAnimations = R.style.DialogAnimTop;
        window.setAttributes(layoutParams);

        // This runs inside the superclass constructor, before subclass field initializers and
        // constructor bodies, so an override should use only the container it is given.
        View contentView = onCreateContentView(axfAlertContentContainer);
        if (contentView != null) {
            axfAlertContentContainer.addView(contentView, generateDefaultContentLayoutParams());
        }
    }

    /**
     * Full width and wrapped height; subclasses can override this to lay content out differently.
     */
    protected FrameLayout.LayoutParams generateDefaultContentLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    protected View onCreateContentView(ViewGroup container) {
        // The default null means no content view is added.
        return null;
    }


    public AxfDialog setAlertImage(int drawableId) {
        axfAlertTopImage.setImageResource(drawableId);
        return this;
    }


    public AxfDialog setPositiveButton(String text, OnClickListener listener) {
        setButton(axfAlertPositive, text, listener, Dialog.BUTTON_POSITIVE);
        return this;
    }


    public AxfDialog setNegativeButton(String text, OnClickListener listener) {
        setButton(axfAlertNegative, text, listener, Dialog.BUTTON_NEGATIVE);
        return this;
    }

    private void setButton(TextView button, String text, OnClickListener listener, int which) {
        // A null or empty label hides the button and drops any earlier listener.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        } else {
            button.setText(text);
            button.setOnClickListener(new DialogClickListenerDelegate(this, which, listener));
            button.setVisibility(View.VISIBLE);
        }
    }


    private static class DialogClickListenerDelegate implements View.OnClickListener {
        AxfDialog dialog;
        int which;
        OnClickListener mClickListener;

        public DialogClickListenerDelegate(AxfDialog dialog, int which, OnClickListener clickListener) {
            this.dialog = dialog;
            this.which = which;
            mClickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // With a null listener the button stays visible but a tap does nothing. The delegate
            // never dismisses the dialog on its own.
            if (mClickListener != null) {
                mClickListener.onClick(dialog, which);
            }
        }
    }
}

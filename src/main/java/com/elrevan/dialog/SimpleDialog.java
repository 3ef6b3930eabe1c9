/*
 * Builds the dialog from R.layout.simple_dialog and keeps references to its title, message,
 * content frame and three buttons. Each setter fills one of these views and makes it visible. Each
 * button's click goes through a wrapper that asks the caller's listener whether to close.
 */
package com.elrevan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrevan.sytalor.R;

/**
 * The app's dialog: a title, a message or a content layout, and up to three buttons (negative,
 * nature, positive). Title, message, content and each button show only once set.
 */
public class SimpleDialog extends Dialog {

    /**
     * Returns true to close the dialog, false to keep it open (say, on bad input).
     */
    public interface OnButtonClickListener {
        boolean onClick(View view);
    }

    private TextView mTitle;
    private TextView mMessage;
    private FrameLayout mContent;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mNatureButton;

    public SimpleDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, or Android throws, so this
        // comes ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calls super directly, because this class's setContentView overrides put views into
        // mContent, which is still null at this point.
        super.setContentView(R.layout.simple_dialog);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        mContent = (FrameLayout) findViewById(R.id.dialog_content);
        mPositiveButton = (Button) findViewById(R.id.btn_positive);
        mNegativeButton = (Button) findViewById(R.id.btn_negative);
        mNatureButton = (Button) findViewById(R.id.btn_nature);
    }

    /**
     * Puts the layout in the dialog's content area, between message and buttons.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the content instead of stacking it.
        mContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContent, true);
        mContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view);
        mContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and goes through setTitle(CharSequence), so the title becomes
        // visible too.
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    /**
     * A null listener just closes the dialog.
     */
    public void setPositiveButton(String text, OnButtonClickListener listener) {
        setButton(mPositiveButton, text, listener);
    }

    public void setNegativeButton(String text, OnButtonClickListener listener) {
        setButton(mNegativeButton, text, listener);
    }

    public void setNatureButton(String text, OnButtonClickListener listener) {
        setButton(mNatureButton, text, listener);
    }

    /**
     * The getters give access to the buttons themselves, for changes the setters don't offer, such
     * as enabling or disabling them.
     */
    public Button getPositiveButton() {
        return mPositiveButton;
    }

    public Button getNegativeButton() {
        return mNegativeButton;
    }

    public Button getNatureButton() {
        return mNatureButton;
    }

    /**
     * Each call replaces the button's click listener, so setting a button twice keeps only the
     * last listener.
     */
    private void setButton(Button button, String text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the dialog closes without calling anything. Otherwise it
                // closes only if the listener returns true.
                if (listener == null || listener.onClick(v)) {
                    dismiss();
                }
            }
        });
    }
}

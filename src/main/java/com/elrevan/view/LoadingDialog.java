/*
 * A Dialog with no title bar whose content is the loading_dialog layout. setMessage replaces the
 * text of its loading_message view.
 */
package com.elrevan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.elrevan.sytalor.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private TextView mMessage;

    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView. Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        // If loading_message is missing from the layout, mMessage is null and setMessage fails.
        mMessage = (TextView) findViewById(R.id.loading_message);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }
}

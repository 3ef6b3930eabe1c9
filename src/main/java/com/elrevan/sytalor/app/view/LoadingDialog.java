package com.elrevan.sytalor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.elrevan.sytalor.R;

/**
 * A spinning wheel over the screen while a request runs; back closes it, a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}

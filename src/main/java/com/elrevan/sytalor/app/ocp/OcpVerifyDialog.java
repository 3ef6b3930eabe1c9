/*
 * Shows a confirmation dialog naming the chosen customer type, with a back button that only
 * dismisses it and a next button that reports to a listener the caller sets. Next does not
 * dismiss, so the dialog stays open after commit unless the listener closes it.
 */
package com.elrevan.sytalor.app.ocp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrevan.sytalor.R;
import com.obtaza.modellib.thrift.ocp.CustomerTypes;

/**
 * Asks the user to confirm the chosen customer type; confirming tells the listener, cancelling
 * closes the dialog.
 */
public class OcpVerifyDialog extends Dialog {

    private final CustomerTypes mType;
    private selectItem listener;

    /**
     * type must be non-null, because onCreate reads mType.type_name into the confirmation text.
     */
    public OcpVerifyDialog(Context context, CustomerTypes type) {
        super(context, R.style.logoutDialog);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, or they would return null
        // and the casts and listener calls would fail.
        setContentView(R.layout.dialog_ocp_verify);
        ((TextView) findViewById(R.id.text)).setText(getContext().getString(R.string.biz_ocp_confirm_user_type, mType.type_name));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after show() applies.
                if (listener != null) {
                    listener.commit();
                }
            }
        });
    }

    public void setListener(selectItem listener) {
        this.listener = listener;
    }

    public interface selectItem {
        void commit();
    }
}

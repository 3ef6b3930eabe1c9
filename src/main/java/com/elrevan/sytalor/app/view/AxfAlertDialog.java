/*
 * Specializes AxfDialog with a title and message layout placed in its content container, hiding
 * either text view when it is given empty text.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class AxfAlertDialog extends AxfDialog {

    TextView axfAlertTitle;
    TextView axfAlertContent;

    public AxfAlertDialog(Context context) {
        super(context);
        // The superclass constructor has already inflated and attached the content layout by the
        // time this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected View onCreateContentView(ViewGroup container) {
        // attachToRoot is false because AxfDialog adds the view itself with its own layout params.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.dialog_axf_alert, container, false);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title uses GONE, so the title takes no space.
        axfAlertTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        axfAlertTitle.setText(title);
    }

    public void setMessage(CharSequence message) {
        axfAlertContent.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        axfAlertContent.setText(message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }
}

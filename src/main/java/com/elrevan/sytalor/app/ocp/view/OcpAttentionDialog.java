/*
 * Styled confirmation dialog that shows a supplied message and offers two buttons. The back button
 * closes it, and the jixu button calls a listener registered through setListener. Views are bound
 * in onCreate, so the fields stay null until the dialog is first created.
 */
package com.elrevan.sytalor.app.ocp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.elrevan.sytalor.R;

public class OcpAttentionDialog extends Dialog {

    @Bind(R.id.contain)
    TextView contain;
    @Bind(R.id.bottom_view)
    LinearLayout bottomView;
    @Bind(R.id.jixu)
    Button jixu;
    @Bind(R.id.back)
    Button back;

    /**
     * Kept until onCreate, because the TextView does not exist when the constructor runs.
     */
    private String content;
    public OcpAttentionDialog(Context context, String content) {
        super(context, R.style.logoutDialog);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attention_window);
        // Must run after setContentView, since the @Bind fields are looked up in the inflated
        // attention_window layout.
        ButterKnife.bind(this);
        // A null message leaves whatever text the layout defines.
        if (content != null)
            contain.setText(content);
        initViews();
    }

    private void initViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button does not dismiss the dialog; with no listener set, tapping it does
                // nothing.
                if (listener != null)
                    listener.jixu();
            }
        });
    }

    public void setListener(selectItem listener) {
        this.listener = listener;
    }

   /**
    * Read only when jixu is tapped, so setListener may be called before or after show().
    */
   private selectItem listener;
    public interface selectItem{
        public void jixu();
    }
}

/*
 * Builds its adapter inside onCreate as an anonymous RecyclerAdapter, whose convert puts each
 * type's title in the row and gives the row its own click listener. The onNextListener field is
 * the only state shared between setOnNextListener and those clicks.
 */
package com.elrevan.sytalor.app.ocp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;
import com.obtaza.modellib.thrift.ocp.CredentialType;

import java.util.List;

/**
 * Lists the credential types the QR-pay account accepts; a tap hands the type to the listener
 * and closes the dialog.
 */
public class OcpVerDialog extends Dialog {

    private final List<CredentialType> mTypes;
    /**
     * Null until set; with none, a tap only closes the dialog.
     */
    private OnNextListener onNextListener;

    public OcpVerDialog(Context context, List<CredentialType> types) {
        super(context, R.style.logoutDialog);
        mTypes = types;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ocp_select);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.biz_ocp_select_credential);
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // An empty list leaves only the title showing.
        recyclerview.setAdapter(new RecyclerAdapter<CredentialType>(getContext(), mTypes, R.layout.ocp_select_item) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, final CredentialType item) {
                helper.setText(R.id.text, item.title);
                // item is final so the listener can capture it; each call of convert sets a fresh
                // listener for the row it fills.
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after show() applies.
                        if (onNextListener != null) {
                            onNextListener.onNext(item);
                        }
                        // Runs after the listener whether or not one is set, so the listener is
                        // called while the dialog is still showing.
                        dismiss();
                    }
                });
            }
        });
    }

    public void setOnNextListener(OnNextListener listener) {
        this.onNextListener = listener;
    }

    public interface OnNextListener {
        void onNext(CredentialType credentialType);
    }
}

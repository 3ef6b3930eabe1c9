/*
 * The adapter is made in the constructor, so a listener can be set before show(); onCreate
 * inflates the shared select layout, titles it and puts the adapter in a vertical list.
 * setOnNextListener wraps this dialog's own listener type into the adapter's.
 */
package com.elrevan.sytalor.app.ocp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrevan.sytalor.R;
import com.obtaza.modellib.thrift.ocp.CustomerTypes;

import java.util.List;

/**
 * Lists the customer types to choose from (OcpUserTypeAdapter). A tap only tells the listener;
 * the caller closes the dialog.
 */
public class OcpUserTypeDialog extends Dialog {

    /**
     * The caller's list is held and passed straight to the adapter.
     */
    private final List<CustomerTypes> mTypes;
    private final OcpUserTypeAdapter mAdapter;

    public OcpUserTypeDialog(Context context, List<CustomerTypes> types) {
        super(context, R.style.logoutDialog);
        mTypes = types;
        mAdapter = new OcpUserTypeAdapter(context, mTypes, R.layout.ocp_select_item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout and row layout as OcpVerDialog; only the title and the item type
        // differ.
        setContentView(R.layout.dialog_ocp_select);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.biz_ocp_select_user_type);
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(mAdapter);
    }

    public void setOnNextListener(final OnNextListener listener) {
        // A null listener leaves the adapter with null rather than a wrapper that would call into
        // null.
        mAdapter.setOnNextListener(listener == null ? null : new OcpUserTypeAdapter.OnNextListener() {
            @Override
            public void onNext(CustomerTypes selected) {
                listener.onNext(selected);
            }
        });
    }

    public interface OnNextListener {
        void onNext(CustomerTypes customerTypes);
    }
}

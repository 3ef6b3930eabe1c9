/*
 * Lists customer types by their type_name and reports which one the user tapped through an
 * OnNextListener. Each row's click handler captures that row's item and looks up the listener only
 * at click time, so setOnNextListener may be called before or after rows are bound.
 */
package com.elrevan.sytalor.app.ocp;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.obtaza.modellib.thrift.ocp.CustomerTypes;
import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;

import java.util.List;

public class OcpUserTypeAdapter extends RecyclerAdapter<CustomerTypes> {

    private OnNextListener onNextListener;

    public OcpUserTypeAdapter(Context context, @LayoutRes int... layoutResId) {
        super(context, layoutResId);
    }

    public OcpUserTypeAdapter(Context context, List<CustomerTypes> dataList,
                              @LayoutRes int... layoutResId) {
        super(context, dataList, layoutResId);
    }

    @Override
    protected void convert(RecyclerAdapterHelper helper, final CustomerTypes item) {
        helper.setText(R.id.text, item.type_name);
        helper.getItemView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set, and passing null to setOnNextListener
                // turns reporting off again.
                if (onNextListener != null) {
                    onNextListener.onNext(item);
                }
            }
        });


    }

    public void setOnNextListener(OnNextListener listener) {
        this.onNextListener = listener;
    }

    public interface OnNextListener {
        void onNext(CustomerTypes selected);
    }
}

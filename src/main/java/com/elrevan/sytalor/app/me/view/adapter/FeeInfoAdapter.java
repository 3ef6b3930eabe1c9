/*
 * Shows a list of RecordSubFee entries, writing each entry's title and amount into the row views
 * name and amount. Both constructors pass the layout ids straight to the base adapter, and one
 * also seeds it with an initial list.
 */
package com.elrevan.sytalor.app.me.view.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.obtaza.modellib.thrift.fee.RecordSubFee;
import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;

import java.util.List;

public class FeeInfoAdapter extends RecyclerAdapter<RecordSubFee> {

    public FeeInfoAdapter(Context context, @LayoutRes int... layoutResId) {
        super(context, layoutResId);
    }

    public FeeInfoAdapter(Context context, List<RecordSubFee> dataList,
                          @LayoutRes int... layoutResId) {
        super(context, dataList, layoutResId);
    }

    /**
     * No click handler is set here, so fee rows are display only.
     */
    @Override
    protected void convert(RecyclerAdapterHelper helper, final RecordSubFee item) {
        helper.setText(R.id.name, item.title);
        helper.setText(R.id.amount, item.amount);
    }
}

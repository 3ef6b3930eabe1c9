/*
 * Lists PricingStrategy items through RecyclerAdapter, putting each strategy's name and float_amt
 * into the name and amount views of a row layout supplied at construction.
 */
package com.elrevan.sytalor.app.ocp.adapter;

import android.content.Context;

import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ocp.PricingStrategy;

import java.util.List;

public class StrategyAdapter extends RecyclerAdapter<PricingStrategy> {
    public StrategyAdapter(Context mContext, int... layoutResIds) {
        super(mContext, layoutResIds);
    }

    public StrategyAdapter(Context mContext, List<PricingStrategy> data, int... layoutResIds) {
        super(mContext, data, layoutResIds);
    }

    /**
     * Every layout id passed in must provide both R.id.name and R.id.amount, because each row
     * writes to both.
     */
    @Override
    protected void convert(RecyclerAdapterHelper helper, PricingStrategy item) {
        helper.setText(R.id.name,item.name);
        helper.setText(R.id.amount,item.float_amt);
    }
}

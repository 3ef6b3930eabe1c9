/*
 * Shows coupon entries in a RecyclerAdapter list by copying each AxfCouponInfo's desc into the
 * name view and its offst_amt into the amount view; both constructors pass their arguments
 * straight to the superclass.
 */
package com.elrevan.sytalor.app.ocp.adapter;

import android.content.Context;

import com.obtaza.modellib.thrift.payment.AxfCouponInfo;
import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;

import java.util.List;

public class CouponInfoAdapter extends RecyclerAdapter<AxfCouponInfo> {
    public CouponInfoAdapter(Context mContext, int... layoutResIds) {
        super(mContext, layoutResIds);
    }

    public CouponInfoAdapter(Context mContext, List<AxfCouponInfo> data, int... layoutResIds) {
        super(mContext, data, layoutResIds);
    }

    /**
     * Every row uses the same two view ids, so each layout id passed to the constructor must
     * contain R.id.name and R.id.amount.
     */
    @Override
    protected void convert(RecyclerAdapterHelper helper, AxfCouponInfo item) {
        helper.setText(R.id.name,item.desc);
        helper.setText(R.id.amount,item.offst_amt);
    }
}

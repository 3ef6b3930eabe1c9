/*
 * Binds each row from the SubFee at its position, so a change to _isSelected in the shared list
 * shows only once that row is bound again.
 */
package com.elrevan.sytalor.app.fee.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtaza.modellib.thrift.fee.SubFee;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;

import java.util.List;

/**
 * Rows of deductions: title, amount and a check mark that follows SubFee._isSelected. The list is
 * the caller's; clicks are handled by the ListRecyclerView's item click listener.
 */
public class DeductionAdapter extends ListRecyclerView.BaseAdapter {

    /**
     * The list is kept by reference, not copied.
     */
    private List<SubFee> data;

    public DeductionAdapter(List<SubFee> data) {
        this.data = data;
    }

    @Override
    public SubFee getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.deduction_item, parent, false);
        // An anonymous subclass, since the support library's ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are looked up on each bind, as the holder keeps no references.
        SubFee fee = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_fee_name)).setText(fee.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_fee_amount)).setText(fee.amount);
        ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(fee._isSelected);
    }

    @Override
    public int getItemCount() {
        // A null list shows as no rows.
        return data != null ? data.size() : 0;
    }
}

/*
 * Gives a grid one plain TextView for each string in the list, reusing the recycled cell when
 * there is one.
 */
package com.elrevan.sytalor.app.fee.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Cells of a fee's detail grid, one text each ("未缴: 300.00").
 */
public class FeeOtherInfoAdapter extends BaseAdapter {

    private List<String> data;

    public FeeOtherInfoAdapter(List<String> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must not be null here.
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the strings carry none.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is taken to be a TextView made by this adapter.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            // The 12sp size is set only when a cell is created; recycled cells keep it.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        tv.setText(getItem(position));
        return tv;
    }
}

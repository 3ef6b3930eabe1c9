package com.dalsarix.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * The item view of a RecyclerAdapter row with its cached child views.
 */
public class RecyclerAdapterHelper extends BaseAdapterHelper<RecyclerAdapterHelper> {
    private final View itemView;
    private int position = -1;

    RecyclerAdapterHelper(View itemView) {
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}

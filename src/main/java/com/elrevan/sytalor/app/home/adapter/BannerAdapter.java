/*
 * Turns a list of Advertise items into image cells for a ListRecyclerView, one ImageView per item,
 * loaded with Glide from the item's image field. Callers fill the list through getData, which
 * returns the live backing list. The adapter never notifies itself, so changes need a separate
 * notify call before they appear.
 */
package com.elrevan.sytalor.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtaza.modellib.thrift.message.Advertise;
import com.bumptech.glide.Glide;
import com.elrevan.sytalor.app.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends ListRecyclerView.BaseAdapter {

    /**
     * The field is package-visible and mutable, and getItemCount reads its size directly, so it
     * must not be null.
     */
    List<Advertise> data = new ArrayList<>();

    @Override
    public Advertise getItem(int position) {
        return data.get(position);
    }

    public List<Advertise> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The holder is an anonymous subclass with no cached fields, because binding reaches the
        // image through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both the view's scale type and Glide's centerCrop crop the image so that it fills the
        // cell.
        Glide.with(holder.itemView.getContext())
                .load(getItem(position).image)
                .centerCrop()
                .into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}

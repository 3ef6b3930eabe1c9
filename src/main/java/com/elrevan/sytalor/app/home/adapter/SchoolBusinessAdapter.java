/*
 * Renders Business items as grid cells, each with an icon and a title, for a ListRecyclerView.
 * Binding takes the gray icon URL when the item's status is "Gray" and the normal icon otherwise.
 * loadBusinessIcon then loads that URL with Glide, falling back to the placeholder image when the
 * URL is empty. Callers fill the data list through getData, which returns it live.
 */
package com.elrevan.sytalor.app.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtaza.modellib.thrift.business.Business;
import com.bumptech.glide.Glide;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SchoolBusinessAdapter extends ListRecyclerView.BaseAdapter {

    private List<Business> data = new ArrayList<>();

    public List<Business> getData() {
        return data;
    }

    @Override
    public Business getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_bus_item, parent, false);

        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.image);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);

        Business item = getItem(position);

        tvName.setText(item.title);

        // equals is called on status, so status must be non-null. Any value other than exactly
        // "Gray", including the same word in a different case, selects icon.
        String url = item.status.equals("Gray") ? item.icon_gray : item.icon;

        loadBusinessIcon(image, url);
    }

    private void loadBusinessIcon(ImageView image, String url) {
        // The placeholder shows while a remote URL loads. With no URL, the placeholder itself is
        // loaded, so a recycled cell shows the placeholder rather than the previous item's icon.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(image.getContext())
                    .load(Uri.parse(url))
                    .placeholder(R.mipmap.ic_business_holder)
                    .into(image);
        } else {
            Glide.with(image.getContext())
                    .load(R.mipmap.ic_business_holder)
                    .into(image);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }
}

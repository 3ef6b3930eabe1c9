package com.dalsarix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: each row is inflated from the first layout given and filled by
 * convert through its RecyclerAdapterHelper.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.Holder> {
    protected final Context context;
    protected final List<T> data;
    protected final int[] layoutResIds;

    public RecyclerAdapter(Context context, int... layoutResIds) {
        this(context, null, layoutResIds);
    }

    public RecyclerAdapter(Context context, List<T> data, int... layoutResIds) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutResIds = layoutResIds;
    }

    protected abstract void convert(RecyclerAdapterHelper helper, T item);

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResIds[viewType], parent, false);
        return new Holder(new RecyclerAdapterHelper(view));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.helper.setPosition(position);
        convert(holder.helper, getItem(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final RecyclerAdapterHelper helper;

        Holder(RecyclerAdapterHelper helper) {
            super(helper.getItemView());
            this.helper = helper;
        }
    }
}

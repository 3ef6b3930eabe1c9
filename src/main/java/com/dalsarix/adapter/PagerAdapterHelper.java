/*
 * Keeps one page view per helper for a pager-style container. Each helper holds its view in
 * convertView, stores itself in that view's tag under R.id.tag_adapter_helper and adds the view to
 * the container. The static get methods either build a new helper or recover the one already
 * stored in the view's tag. On reuse they update its position and add the view to the parent
 * again.
 */
package com.dalsarix.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class PagerAdapterHelper extends BaseAdapterHelper<PagerAdapterHelper> {
    /**
     * Stays -1 until a constructor or get assigns the page's position.
     */
    protected int position = -1;
    //复用或初始化的convertView
    protected View convertView;

    private PagerAdapterHelper(Context context, ViewGroup container, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflated with attachToRoot false, so the view is added to the container only once, by
        // the explicit addView below.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, container, false);
        // This tag is how both get methods find the helper again from a reused view, so every
        // helper-built view carries it.
        this.convertView.setTag(R.id.tag_adapter_helper,this);
        container.addView(convertView);
    }

    private PagerAdapterHelper(Context context, ViewGroup container, View view, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        //复用convertView
        this.convertView = view;
        this.convertView.setTag(R.id.tag_adapter_helper,this);
        container.addView(convertView);
    }

    /**
     * Entry point to get a PagerAdapterHelper
     * 为了复用convertView而设定的入口
     * @return A new or reused PagerAdapterHelper
     */
    static PagerAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, final int position) {
        // A null convertView means there is nothing to reuse, so a layout is inflated and a fresh
        // helper with an empty views cache is built.
        if (convertView == null) {
            return new PagerAdapterHelper(context, parent, layoutId, position);
        }
        // Expects convertView to carry a helper tagged by a constructor of this class; on reuse
        // the helper's views cache is kept and only its position changes.
        PagerAdapterHelper existCache = (PagerAdapterHelper) convertView.getTag(R.id.tag_adapter_helper);
        existCache.position = position;
        // ViewGroup.addView throws if the view still has a parent, so the caller must have removed
        // the reused view from its previous container first.
        parent.addView(convertView);
        return existCache;
    }

    /**
     * Entry point to get a PagerAdapterHelper
     * 为了复用convertView而设定的入口
     * 取消布局加载
     * @return A new or reused PagerAdapterHelper
     */
    static PagerAdapterHelper get(Context context, View convertView, ViewGroup parent, final int position,boolean init) {
        // When init is true, the caller's own view is wrapped in a new helper and no layout is
        // inflated; when false, this takes the same reuse path as the other get.
        if (init) {
            return new PagerAdapterHelper(context, parent, convertView, position);
        }
        PagerAdapterHelper existCache = (PagerAdapterHelper) convertView.getTag(R.id.tag_adapter_helper);
        existCache.position = position;
        parent.addView(convertView);
        return existCache;
    }

    @Override
    public View getItemView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}

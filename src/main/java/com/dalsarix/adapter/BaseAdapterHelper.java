package com.dalsarix.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * One item view of an adapter with a cache of the child views looked up in it.
 *
 * @param <T> the helper's own type, so the setters can be chained
 */
public abstract class BaseAdapterHelper<T extends BaseAdapterHelper> {
    protected SparseArray<View> views;

    public abstract View getItemView();

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = getItemView().findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    @SuppressWarnings("unchecked")
    public T setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return (T) this;
    }
}

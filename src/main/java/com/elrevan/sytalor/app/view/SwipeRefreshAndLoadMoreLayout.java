/*
 * Adds a flag for whether a next page is loading, separate from the refresh spinner. The layout
 * only stores this flag and never acts on it.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that also knows whether a next page is loading (setLoading).
 */
public class SwipeRefreshAndLoadMoreLayout extends SwipeRefreshLayout {

    /**
     * Starts false and changes only through setLoading.
     */
    private boolean mLoading;

    public SwipeRefreshAndLoadMoreLayout(Context context) {
        super(context);
    }

    public SwipeRefreshAndLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }
}

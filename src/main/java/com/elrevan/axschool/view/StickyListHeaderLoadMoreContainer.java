/*
 * Load-more container for a StickyListHeadersListView. It reaches through the sticky wrapper to
 * the plain ListView inside it, so that the load-more base class can attach its footer and watch
 * scrolling on a real list. It also exposes the base class's private loading flag.
 */
package com.elrevan.axschool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;

import java.lang.reflect.Field;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 用于StickyListHeadersListView的加载更多容器
 *
 * */
public class StickyListHeaderLoadMoreContainer extends LoadMoreContainerBase {
    /**
     * Inner ListView of the sticky list. It is set only by retrieveAbsListView, so the footer
     * methods depend on that call having happened first.
     */
    private ListView mList;

    public StickyListHeaderLoadMoreContainer(Context context) {
        super(context);
    }

    public StickyListHeaderLoadMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View footerView) {
        mList.addFooterView(footerView);
    }

    @Override
    protected void removeFooterView(View footerView) {
        mList.removeFooterView(footerView);
    }

    @Override
    protected AbsListView retrieveAbsListView() {
        // Assumes the first child is the sticky list; any other child type throws
        // ClassCastException here.
        StickyListHeadersListView stickyListHeadersListView = (StickyListHeadersListView) getChildAt(0);
        mList = stickyListHeadersListView.getWrappedList();
        return mList;
    }

    public boolean isLoading() {
        try {
            // Reads the private mIsLoading field of LoadMoreContainerBase by reflection, since the
            // base class exposes no getter for it.
            Field mIsLoading = LoadMoreContainerBase.class.getDeclaredField("mIsLoading");
            mIsLoading.setAccessible(true);
            return mIsLoading.getBoolean(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when the field is missing or cannot be accessed, so the caller sees "not
        // loading".
        return false;
    }
}

/*
 * Acts as a section index list beside another AdapterView. Once setListView finds that the other
 * view's adapter implements SectionIndexer, this list is shown, and clicking row n scrolls the
 * other view to the start of section n. Otherwise this list is hidden.
 */
package com.elrevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class ListIndex extends ListView {
    private AdapterView mListView;
    private SectionIndexer mSectionIndexer;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mInnerOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row's position is used as the section number, so the rows here must
            // follow the indexer's section order.
            int listPosition = mSectionIndexer.getPositionForSection(position);
            mListView.setSelection(listPosition);

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    };

    public ListIndex(Context context) {
        super(context);
    }

    public ListIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListIndex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListView(AdapterView listView) {
        this.mListView = listView;
        initList();
    }

    private void initList() {
        // The adapter is read once here, so it must be set on the other view before this call;
        // later adapter changes are not picked up.
        if (this.mListView.getAdapter() instanceof SectionIndexer) {
            setVisibility(VISIBLE);
            this.mSectionIndexer = (SectionIndexer) this.mListView.getAdapter();
            // Only super installs the scroll handler, since the override below only stores the
            // caller's listener; until a SectionIndexer adapter is found, that listener is never
            // called.
            super.setOnItemClickListener(this.mInnerOnItemClickListener);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Keeps the caller's listener so it runs after the scroll, instead of replacing the inner
     * handler.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}

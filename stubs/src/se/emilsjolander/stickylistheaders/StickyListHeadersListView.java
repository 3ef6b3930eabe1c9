/*
 * Stand-in for the stickylistheaders library (se.emilsjolander.stickylistheaders): the served
 * 2.7.0 has neither the createWrapperViewList hook nor a public WrapperViewList, which the app's
 * IndexableStickyListHeaderListView builds on. Only the members the app calls.
 *
 * A frame around a list (WrapperViewList). Each row shows the adapter's header view above the
 * first item of its group (StickyListHeadersAdapter.getHeaderId), and the header of the group of
 * the first visible row stays pinned on top while the list scrolls. A click on a row reaches the
 * listener with the adapter's own item view.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class StickyListHeadersListView extends FrameLayout {
    private final WrapperViewList mList;
    private final FrameLayout mPinned;
    private StickyListHeadersAdapter mAdapter;
    private View mPinnedHeader;
    private long mPinnedHeaderId;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mList = createWrapperViewList(context);
        mList.mOnScrolled = new Runnable() {
            @Override
            public void run() {
                updatePinnedHeader();
            }
        };
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPinned = new FrameLayout(context);
        addView(mPinned, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The list inside; a subclass may hand in its own. */
    protected WrapperViewList createWrapperViewList(Context context) {
        return new WrapperViewList(context);
    }

    public ListView getWrappedList() {
        return mList;
    }

    public StickyListHeadersAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        mPinned.removeAllViews();
        mPinnedHeader = null;
        mList.setAdapter(adapter != null ? new HeaderRowsAdapter(adapter) : null);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view instanceof Row ? ((Row) view).mItem : view, position, id);
            }
        });
    }

    public void setFastScrollEnabled(boolean enabled) {
        mList.setFastScrollEnabled(enabled);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    /**
     * The pinned header is swapped only when the group of the first visible row changes. It is
     * never slid up as the next group's header nears the top, which the real library does.
     */
    private void updatePinnedHeader() {
        int first = mList.getFirstVisiblePosition() - mList.getHeaderViewsCount();
        if (mAdapter == null || first < 0 || first >= mAdapter.getCount()) {
            mPinned.setVisibility(GONE);
            return;
        }
        long id = mAdapter.getHeaderId(first);
        if (mPinnedHeader == null || id != mPinnedHeaderId) {
            View header = mAdapter.getHeaderView(first, mPinnedHeader, mPinned);
            if (header != mPinnedHeader) {
                mPinned.removeAllViews();
                mPinned.addView(header);
                mPinnedHeader = header;
            }
            mPinnedHeaderId = id;
        }
        mPinned.setVisibility(VISIBLE);
    }

    /** One row of the list: the group's header (first item of a group only) above the item. */
    private static class Row extends LinearLayout {
        View mHeader;
        View mItem;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void set(View header, View item) {
            if (mHeader != null && mHeader != header) {
                removeView(mHeader);
            }
            if (header != null && header.getParent() != this) {
                addView(header, 0);
            }
            if (mHeader != null && mHeader == header) {
                header.setVisibility(VISIBLE);
            }
            mHeader = header;
            if (mItem != item) {
                if (mItem != null) {
                    removeView(mItem);
                }
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                addView(item);
                mItem = item;
            }
        }

        void hideHeader() {
            if (mHeader != null) {
                mHeader.setVisibility(GONE);
            }
        }
    }

    /** Hands the adapter's items to the list, each in a Row with its group's header. */
    private class HeaderRowsAdapter extends BaseAdapter implements SectionIndexer {
        private final StickyListHeadersAdapter mDelegate;

        HeaderRowsAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    mPinnedHeader = null;
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                    mPinnedHeader = null;
                }
            });
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            View item = mDelegate.getView(position, row.mItem, parent);
            boolean startsGroup = position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
            if (startsGroup) {
                row.set(mDelegate.getHeaderView(position, row.mHeader, row), item);
            } else {
                row.set(row.mHeader, item);
                row.hideHeader();
            }
            return row;
        }

        @Override
        public Object[] getSections() {
            return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getSections() : new String[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getPositionForSection(sectionIndex) : 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return mDelegate instanceof SectionIndexer ? ((SectionIndexer) mDelegate).getSectionForPosition(position) : 0;
        }
    }
}

/*
 * Wraps the caller's BaseAdapter in an inner adapter that puts the views from addHeaderView at the
 * top. Every position RecyclerView sees is therefore the row position plus the header count, and
 * the wrapper subtracts that count again before calling the inner adapter or the click listener.
 * The divider decoration reads the same header list. Load-more works as a latch: a downward scroll
 * that reaches the last position sets mLoadingMore and calls onLoadMore once, and only
 * setLoadingMoreComplete lets it fire again.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list on RecyclerView: header views above the adapter's rows, a divider between rows,
 * a click listener that gets the adapter's position, and a load-more call when the last row shows.
 */
public class ListRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position, long id);
    }

    public interface OnScrollLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Adapter of the rows; getItem is what the click listener's callers look up.
     */
    public static abstract class BaseAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract Object getItem(int position);
    }

    private final List<View> mHeaders = new ArrayList<>();
    /**
     * Kept so onItemClick receives the caller's own adapter, not the wrapper.
     */
    private BaseAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnScrollLoadMoreListener mOnScrollLoadMoreListener;
    /**
     * While true, further scrolls to the end do not call onLoadMore; only setLoadingMoreComplete
     * clears it.
     */
    private boolean mLoadingMore;
    private ItemDecoration mDivider;

    public ListRecyclerView(Context context) {
        this(context, null);
    }

    public ListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // onScrolled casts getLayoutManager() to LinearLayoutManager, so swapping in another kind
        // of manager makes that cast fail on the first scroll.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy <= 0 skips upward scrolls and scroll callbacks with no downward movement.
                if (mOnScrollLoadMoreListener == null || mLoadingMore || dy <= 0) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                // The item count includes the headers, so this fires when the last wrapped
                // position is visible; with 2 headers and 10 rows, that is position 11.
                if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    mLoadingMore = true;
                    mOnScrollLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // RecyclerView only ever holds the wrapper; a null adapter clears the list.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        // A header added after the adapter is set appears through a full refresh of the wrapper.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnScrollLoadMoreListener(OnScrollLoadMoreListener listener) {
        mOnScrollLoadMoreListener = listener;
    }

    /**
     * The load-more round has ended; the next time the last row shows calls onLoadMore again.
     */
    public void setLoadingMoreComplete() {
        mLoadingMore = false;
    }

    /**
     * Draws the drawable, height pixels high, under every row but the last.
     */
    public void setDivider(final Drawable divider, final int height) {
        // Removing the previous decoration means a second call to setDivider replaces the divider
        // instead of drawing two.
        if (mDivider != null) {
            removeItemDecoration(mDivider);
        }
        mDivider = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                // Headers and the last position get no gap. For example, with 2 headers and 5 rows
                // the count is 7, so positions 2 to 5 get a gap below them and position 6 does
                // not.
                if (position >= mHeaders.size() && position < state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, height);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    if (position >= mHeaders.size() && position < state.getItemCount() - 1) {
                        // Fills exactly the gap that getItemOffsets reserved below the child,
                        // inset by the list's left and right padding.
                        divider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                                parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height);
                        divider.draw(c);
                    }
                }
            }
        };
        addItemDecoration(mDivider);
    }

    /**
     * Puts the headers ahead of the rows and hands row clicks on with the rows' own positions.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Header view types count up from Integer.MIN_VALUE, one per header, so they only collide
         * with inner types that are just as low.
         */
        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
        private final BaseAdapter mInner;

        WrapperAdapter(BaseAdapter inner) {
            mInner = inner;
            // Shifts each inner change by the header count; for example, with 3 headers an inner
            // insert at 0 becomes an insert at wrapped position 3.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change instead of shifting both positions.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaders.size()) {
                // Each header gets its own view type, so its single view instance is only ever
                // placed in one holder.
                return TYPE_HEADER_BASE + position;
            }
            return mInner.getItemViewType(position - mHeaders.size());
        }

        @SuppressWarnings("unchecked")
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaders.size()) {
                View header = mHeaders.get(viewType - TYPE_HEADER_BASE);
                // A header with no layout params gets full width and its own height.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // ViewHolder is abstract, so an empty anonymous subclass wraps the header view.
                return new ViewHolder(header) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (position < mHeaders.size()) {
                // A header holder needs no binding because its view is used as it was added.
                return;
            }
            mInner.onBindViewHolder(holder, position - mHeaders.size());
            // The row is worked out at click time from getAdapterPosition, so it stays correct
            // after inserts or removals that did not rebind this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int row = holder.getAdapterPosition() - mHeaders.size();
                    // A holder that has lost its position gives a negative row and is ignored, and
                    // so are clicks when no listener is set.
                    if (mOnItemClickListener != null && row >= 0) {
                        mOnItemClickListener.onItemClick(mAdapter, v, row, mInner.getItemId(row));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Headers come first, then every inner row.
            return mHeaders.size() + mInner.getItemCount();
        }
    }
}

/*
 * A horizontal RecyclerView that shows one full-size page at a time, snapping with a
 * PagerSnapHelper and optionally advancing on a timer. The caller's adapter is wrapped in
 * AdapterWrapper. In loop mode the wrapper reports MAX_LOOP positions and maps each back to a real
 * item by modulo. A data observer relays the source adapter's changes to the wrapper, and the
 * scroll-idle handler reports the settled page's real index to the listener and indicator. The
 * timed runnable and the idle handler share the index field, so a user swipe moves where the next
 * automatic step starts.
 */
package com.elrevan.sytalor.app.view.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerRecyclerView extends RecyclerView {

    /**
     * Finds the centred child once scrolling settles, in onScrollStateChanged.
     */
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Null while no adapter is set; a non-null wrapper always holds a source adapter.
     */
    private AdapterWrapper mAdapterWrapper;
    private BannerIndicator mBannerIndicator;
    private OnBannerItemChangedListener mOnBannerItemChangedListener;
    private OnBannerItemClickedListener mOnBannerItemClickedListener;
    /**
     * Read by the wrapper through mOwner on every count and position mapping, so the reported
     * count follows the current flag.
     */
    private boolean isLoop = false;
    /**
     * Delay in milliseconds between automatic steps and after a touch is released; 3000 means one
     * step every three seconds.
     */
    private int mBannerTimeInterval = 3000;
    /**
     * Compared by identity so the listener and indicator fire only when a different holder
     * settles.
     */
    private ViewHolder mCurrentItem;
    private boolean isAutoScrollRunning = false;

    public BannerRecyclerView(Context context) {
        this(context, null);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super because this class's own setLayoutManager ignores every argument.
        super.setLayoutManager(new BannerLayoutManager(context));
        setOrientation(LinearLayoutManager.HORIZONTAL);
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(this);
    }

    public void setBannerIndicator(BannerIndicator indicator) {
        this.mBannerIndicator = indicator;
        if (mAdapterWrapper != null && mBannerIndicator != null) {
            // Reports the source count, not the wrapper's, so in loop mode a five-item banner
            // reports 5 rather than 10000.
            mBannerIndicator.onBannerCountChanged(mAdapterWrapper.mAdapter.getItemCount());
            if (mAdapterWrapper.mAdapter.getItemCount() != 0) {
                mBannerIndicator.onBannerItemChanged(0);
            }
        }
    }

    public void setBannerTimeInterval(int timeInterval) {
        this.mBannerTimeInterval = timeInterval;
    }

    public void setOrientation(int orientation) {
        if (getLayoutManager() != null) {
            ((LinearLayoutManager) (getLayoutManager())).setOrientation(orientation);
        }
    }

    public void setOnBannerItemChangedListener(OnBannerItemChangedListener listener) {
        this.mOnBannerItemChangedListener = listener;
    }

    public void setOnBannerItemClickedListener(OnBannerItemClickedListener listener) {
        this.mOnBannerItemClickedListener = listener;
    }

    // The banner always uses its own layout manager; external ones are ignored.
    @Override
    public void setLayoutManager(LayoutManager layout) {
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Auto-scroll stops because its index refers to the previous data; the caller must restart
        // it.
        stopAutoScroll();
        if (mAdapterWrapper != null) {
            // Unregistering keeps the old source's notifications from reaching the new wrapper.
            mAdapterWrapper.mAdapter.unregisterAdapterDataObserver(mDataSetObserver);
            mAdapterWrapper = null;
        }
        if (adapter != null) {
            mAdapterWrapper = new AdapterWrapper(adapter);
            mAdapterWrapper.mAdapter.registerAdapterDataObserver(mDataSetObserver);
            // Set before super.setAdapter, because RecyclerView queries getItemCount, which reads
            // mOwner.isLoop.
            mAdapterWrapper.mOwner = this;
        }
        super.setAdapter(mAdapterWrapper);
        // Resends the count and page 0 to an existing indicator; with a null adapter the wrapper
        // is null and nothing is sent.
        setBannerIndicator(mBannerIndicator);
    }

    public void setLoopScrollEnabled(boolean enabled) {
        this.isLoop = enabled;
    }

    public void setSmoothScrollDuration(long duration) {
        BannerLayoutManager manager = (BannerLayoutManager) getLayoutManager();
        if (manager != null) {
            // Clamped to 100 to 10000, so 50 becomes 100 and 20000 becomes 10000.
            // BannerLayoutManager uses the value to set the time per pixel, not the total scroll
            // time.
            manager.smoothScrollDuration = Math.max(100, Math.min(duration, 10000));
        }
    }

    /**
     * A second call while running does nothing, so it does not reset the page. A fresh start jumps
     * to position 0 without animation and waits a full interval before the first step.
     */
    public void startAutoScroll() {
        if (!isAutoScrollRunning) {
            if (mAdapterWrapper != null && mAdapterWrapper.mAdapter != null && mAdapterWrapper.getItemCount() != 0) {
                isAutoScrollRunning = true;
                index = 0;
                ((LinearLayoutManager) getLayoutManager())
                        .scrollToPositionWithOffset(index, 0);
                // Clears any pending post so only one runnable is ever queued.
                removeCallbacks(autoScrollRunnable);
                postDelayed(autoScrollRunnable, mBannerTimeInterval);
            }
        }
    }

    public void stopAutoScroll() {
        isAutoScrollRunning = false;
        removeCallbacks(autoScrollRunnable);
    }

    private void performBannerItemClicked(View view) {
        // Converts the clicked view's wrapper position to a real index before calling the
        // listener.
        ViewHolder holder = getChildViewHolder(view);
        if (holder != null) {
            if (mOnBannerItemClickedListener != null) {
                mOnBannerItemClickedListener.onBannerItemClicked(
                        mAdapterWrapper.mAdapter,
                        view,
                        mAdapterWrapper.getRealAdapterIndex(holder.getAdapterPosition())
                );
            }
        }
    }

    /**
     * Wrapper position of the current page. The runnable advances it, and onScrollStateChanged
     * overwrites it after a swipe.
     */
    private int index = 0;

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Exits without rescheduling if it runs after the flag was cleared.
            if (!isAutoScrollRunning) return;
            // Stops itself once the source becomes empty or is removed.
            if (mAdapterWrapper == null || mAdapterWrapper.mAdapter == null
                    || mAdapterWrapper.getItemCount() == 0) {
                stopAutoScroll();
            } else {
                // At the last wrapper position it jumps back to 0 without animation. With four
                // items and no loop, index 3 goes to 0; in loop mode the jump happens at 9999.
                if (index + 1 >= mAdapterWrapper.getItemCount()) {
                    index = 0;
                    ((LinearLayoutManager) getLayoutManager())
                            .scrollToPositionWithOffset(index, 0);
                } else {
                    index++;
                    // Animated through BannerLayoutManager's custom scroller, so
                    // setSmoothScrollDuration sets its speed.
                    smoothScrollToPosition(index);
                }
                removeCallbacks(autoScrollRunnable);
                postDelayed(autoScrollRunnable, mBannerTimeInterval);
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        // Only the idle state counts, so pages passed during a fling are not reported.
        if (state == SCROLL_STATE_IDLE) {
            View snap = mPagerSnapHelper.findSnapView(getLayoutManager());
            if (snap != null) {
                ViewHolder holder = getChildViewHolder(snap);
                if (mCurrentItem != holder) {
                    // Makes the next automatic step continue from the page the user left it on.
                    index = holder.getAdapterPosition();
                    // For example, in loop mode with five items, position 5003 reports real index
                    // 3.
                    int adapterIndex = mAdapterWrapper.getRealAdapterIndex(holder.getAdapterPosition());
                    if (mOnBannerItemChangedListener != null) {
                        mOnBannerItemChangedListener.onBannerItemChanged(adapterIndex);
                    }
                    if (mBannerIndicator != null) {
                        mBannerIndicator.onBannerItemChanged(adapterIndex);
                    }
                }
                mCurrentItem = holder;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (isAutoScrollRunning) {
            // A finger down pauses auto-scroll; lifting or cancelling restarts a full interval.
            // Seen here before any child can consume the event, so the pause also applies to
            // touches that start on clickable items.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                removeCallbacks(autoScrollRunnable);
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP ||
                    e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(autoScrollRunnable);
                postDelayed(autoScrollRunnable, mBannerTimeInterval);
            }
        }
        // The event is always passed on, so swiping and item clicks keep working while auto-scroll
        // is paused.
        return super.dispatchTouchEvent(e);
    }

    public interface OnBannerItemChangedListener {
        void onBannerItemChanged(int index);
    }

    /**
     * Its count comes from setBannerIndicator and the observer's onChanged, and its indices are
     * real, unwrapped ones.
     */
    public interface BannerIndicator extends OnBannerItemChangedListener {
        void onBannerCountChanged(int count);

        void onBannerScroll(int index);
    }

    public interface OnBannerItemClickedListener {
        /**
         * The index is the real position in the source adapter, not the wrapper position.
         */
        void onBannerItemClicked(Adapter adapter, View view, int index);
    }

    /**
     * Forwards lifecycle calls to the source adapter, translates every position through
     * getRealAdapterIndex, and sets itself as the click listener on each created item view.
     */
    private static class AdapterWrapper
            extends Adapter implements View.OnClickListener {

        Adapter mAdapter;
        BannerRecyclerView mOwner;
        /**
         * Makes the loop finite: 10000 positions, after which auto-scroll jumps back to 0.
         */
        static final int MAX_LOOP = 10000;

        public AdapterWrapper(Adapter adapter) {
            this.mAdapter = adapter;
        }

        public int getRealAdapterIndex(int index) {
            // For example, position 7 with three items maps to 1. Without loop mode, positions
            // pass through unchanged.
            return mOwner.isLoop ? index % mAdapter.getItemCount() : index;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, getRealAdapterIndex(position));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
            mAdapter.onBindViewHolder(holder, getRealAdapterIndex(position), payloads);
        }

        @Override
        public int getItemCount() {
            // Checked first so an empty source gives 0 positions even in loop mode, leaving no
            // position for the modulo to receive.
            if (mAdapter.getItemCount() == 0) return 0;
            return mOwner.isLoop ? MAX_LOOP : mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the real position, so a recycled holder matches the item it is
            // rebound to.
            return mAdapter.getItemViewType(getRealAdapterIndex(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            // Replaces any click listener the source set on the item view, so clicks reach only
            // OnBannerItemClickedListener.
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            mAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return mAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onClick(View view) {
            mOwner.performBannerItemClicked(view);
        }
    }

    /**
     * Relays source notifications to the wrapper. In loop mode each real item appears at many
     * wrapper positions, so changes are widened to every position or replaced by a full refresh.
     */
    private AdapterDataObserver mDataSetObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mAdapterWrapper != null && mBannerIndicator != null) {
                mBannerIndicator.onBannerCountChanged(mAdapterWrapper.mAdapter.getItemCount());
                // Resets the indicator to page 0 on every full change, whatever page is showing.
                mBannerIndicator.onBannerItemChanged(0);
            }
            if (mAdapterWrapper != null) {
                mAdapterWrapper.notifyDataSetChanged();
            }
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mAdapterWrapper != null) {
                // For example, in loop mode with three items, a change at position 1 notifies all
                // 10000 wrapper positions, since item 1 also appears at 4, 7 and so on.
                mAdapterWrapper.notifyItemRangeChanged(isLoop ? 0 : positionStart,
                        isLoop ? mAdapterWrapper.getItemCount() : itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mAdapterWrapper != null) {
                mAdapterWrapper.notifyItemRangeChanged(isLoop ? 0 : positionStart,
                        isLoop ? mAdapterWrapper.getItemCount() : itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mAdapterWrapper != null) {
                if (isLoop) {
                    // An insert shifts the modulo mapping of every wrapper position, so only a
                    // full refresh keeps the bindings right.
                    mAdapterWrapper.notifyDataSetChanged();
                } else {
                    mAdapterWrapper.notifyItemRangeInserted(positionStart, itemCount);
                }
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mAdapterWrapper != null) {
                if (isLoop) {
                    // A removal also shifts every position's mapping, so it needs the same full
                    // refresh.
                    mAdapterWrapper.notifyDataSetChanged();
                } else {
                    mAdapterWrapper.notifyItemRangeRemoved(positionStart, itemCount);
                }
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mAdapterWrapper != null) {
                if (isLoop) {
                    // A move in loop mode changes items at many wrapper positions, so the whole
                    // list is refreshed.
                    mAdapterWrapper.notifyDataSetChanged();
                } else {
                    mAdapterWrapper.notifyItemMoved(fromPosition, toPosition);
                }
            }
        }


    };


    private static class BannerLayoutManager extends LinearLayoutManager {

        private long smoothScrollDuration = 200;

        public BannerLayoutManager(Context context) {
            super(context);
        }

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            // Each child fills the banner, giving one page per screen, which the pager snapping
            // and the paging timer depend on.
            return new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        @Override
        public void smoothScrollToPosition(final RecyclerView recyclerView,
                                           State state,
                                           int position) {


            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // The value is milliseconds per pixel. With the default 200 on a 480
                            // dpi screen, that is about 0.42 ms per pixel, so a 1080-pixel page
                            // takes about 450 ms.
                            float base = (float) smoothScrollDuration / displayMetrics.densityDpi;
                            return base;
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}

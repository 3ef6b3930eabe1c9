/*
 * A StickyListHeadersListView whose inner list is built as a WrapperViewList carrying an
 * IndexScroller index bar. Enabling fast scroll on the inner list creates the scroller and
 * disabling it hides and drops it. While it exists, the inner list draws the bar over its content,
 * offers every touch to it first, shows it on a fling, and forwards adapter and size changes to
 * it. The enabled flag, the scroller and the gesture detector are fields of the outer view shared
 * with the anonymous inner list.
 */
package com.elrevan.axschool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.woozzu.android.widget.IndexScroller;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperViewList;

public class IndexableStickyListHeaderListView extends StickyListHeadersListView {
    public static final String TAG = "IndexableStickyListHeaderListView";
    /**
     * Stands in for the list's own fast-scroll state, since isFastScrollEnabled and
     * setFastScrollEnabled are overridden without calling super.
     */
    private boolean mIsFastScrollEnabled = false;
    private IndexScroller mScroller = null;
    private GestureDetector mGestureDetector = null;

    public IndexableStickyListHeaderListView(Context context) {
        super(context);
    }

    public IndexableStickyListHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableStickyListHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected WrapperViewList createWrapperViewList(Context context) {
        // The parent view calls this factory to create its inner list, which is how the index bar
        // gets into the hierarchy.
        return new WrapperViewList(context) {

            @Override
            public boolean isFastScrollEnabled() {
                return mIsFastScrollEnabled;
            }

            @Override
            public void setFastScrollEnabled(boolean enabled) {
                mIsFastScrollEnabled = enabled;
                if (mIsFastScrollEnabled) {
                    // The scroller is created once; enabling again keeps the existing one.
                    if (mScroller == null)
                        mScroller = new IndexScroller(getContext(), this);
                } else {
                    if (mScroller != null) {
                        // The bar is hidden before its reference is dropped.
                        mScroller.hide();
                        mScroller = null;
                    }
                }
            }

            @Override
            public void draw(Canvas canvas) {
                // Drawing the list first puts the bar on top of the rows.
                super.draw(canvas);

                // Overlay index bar
                if (mScroller != null)
                    mScroller.draw(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Intercept ListView's touch event
                if (mScroller != null && mScroller.onTouchEvent(ev))
                    return true;

                // The detector is built lazily on the first touch and reused afterwards.
                if (mGestureDetector == null) {
                    mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            // If fling happens, index bar shows
                            if (mScroller != null)
                                mScroller.show();

                            return super.onFling(e1, e2, velocityX, velocityY);
                        }

                    });
                }
                // The detector sees every event the bar did not consume; its return value is
                // ignored and the list still handles the event.
                mGestureDetector.onTouchEvent(ev);

                return super.onTouchEvent(ev);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // If scroller is touched
                if (mScroller != null && mScroller.contains(ev.getX(), ev.getY()))
                    return true;

                // Handle list scroll
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public void setAdapter(ListAdapter adapter) {
                super.setAdapter(adapter);

                // The adapter is forwarded only if the scroller already exists when the adapter is
                // set.
                if (mScroller != null)
                    mScroller.setAdapter(adapter);
            }

            /**
             * Notify WrapperListView's size change
             *
             * @param w    width
             * @param h    height
             * @param oldw old width
             * @param oldh old height
             */
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);

                // The new size goes to the scroller after the list itself has handled the change.
                if (mScroller != null)
                    mScroller.onSizeChanged(w, h, oldw, oldh);
            }
        };
    }
}

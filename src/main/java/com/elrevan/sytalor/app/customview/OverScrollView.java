/*
 * Lets vertical scrolling go a fixed distance past either end. The constructor converts 60 dp to
 * pixels and turns over-scrolling on for every case. overScrollBy swaps only the vertical limit
 * for that value.
 */
package com.elrevan.sytalor.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that may be pulled a little past its ends and springs back.
 */
public class OverScrollView extends ScrollView {

    private static final int MAX_OVER_SCROLL_DP = 60;

    private final int mMaxOverScroll;

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: at density 2.0 the limit is 120 px. The int cast drops any fraction.
        mMaxOverScroll = (int) (MAX_OVER_SCROLL_DP * getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The horizontal limit that ScrollView passes in is kept unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxOverScroll, isTouchEvent);
    }
}

/*
 * Shows one dot per banner page in a row and marks the current page's dot as selected. The banner
 * drives it through the BannerIndicator callbacks: onBannerCountChanged rebuilds the dots and must
 * come first, then onBannerItemChanged moves the selected state from the previous dot to the new
 * one, which lastSelectedPos tracks. Dot size is read only when dots are built, so a size change
 * takes effect at the next rebuild, while setIndicatorDrawable also updates the existing dots.
 */
package com.elrevan.sytalor.app.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrevan.sytalor.R;

/**
 * 横向排列的默认实现
 */

public class BannerIndicatorView extends LinearLayout implements BannerRecyclerView.BannerIndicator {

    /**
     * Starts as 5 in dp and is converted to pixels in the constructor; at density 3, for example,
     * it becomes 15px. Values passed to setIndicatorItemSize are used as pixels with no
     * conversion.
     */
    private int mIndicatorItemSize = 5;//底部indicator的大小
    private int mIndicatorDrawable = 0;

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Takes effect on this first call because mIndicatorDrawable is still 0, so the equality
        // guard in setIndicatorDrawable does not skip it.
        setIndicatorDrawable(R.drawable.banner_indicator_item_circle);
        mIndicatorItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIndicatorItemSize, getResources().getDisplayMetrics());
    }

    @Override
    public void onBannerScroll(int pos) {

    }

    private int lastSelectedPos = -1;

    @Override
    public void onBannerItemChanged(int position) {
        Log.i("indicator","position="+position);
        // Ignores positions that have no dot, such as position 5 when only 5 dots exist (indices 0
        // to 4), and any call made before the dots are built.
        if (getChildCount() == 0 || getChildCount() <= position) return;
        if(lastSelectedPos != -1){
            getChildAt(lastSelectedPos).setSelected(false);
        }
        // Only the selected flag changes; how a selected dot looks depends on how the drawable
        // handles the selected state.
        getChildAt(position).setSelected(true);
        lastSelectedPos = position;
    }

    public void setIndicatorItemSize(int size) {
        mIndicatorItemSize = size;
    }

    public void setIndicatorDrawable(int drawable) {
        // Passing the current resource id does nothing; any other id updates every existing
        // ImageView child at once.
        if (mIndicatorDrawable == drawable) return;
        mIndicatorDrawable = drawable;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                ((ImageView) getChildAt(i)).setImageResource(drawable);
            }
        }
    }

    @Override
    public void onBannerCountChanged(int count) {
        removeAllViews();
        // the previously selected child no longer exists
        lastSelectedPos = -1;
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(mIndicatorDrawable);
            LayoutParams lp = new LayoutParams(mIndicatorItemSize, mIndicatorItemSize);
            // Gravity is chosen from the orientation at rebuild time, centring each dot across the
            // row or the column.
            if (getOrientation() == HORIZONTAL) {
                lp.gravity = Gravity.CENTER_VERTICAL;
            } else {
                lp.gravity = Gravity.CENTER_HORIZONTAL;
            }
            // The margins are raw pixels, unlike the dp-converted dot size, so dot spacing does
            // not scale with screen density.
            lp.setMargins(10, 10, 10, 10);
            addView(iv, lp);
        }
    }
}

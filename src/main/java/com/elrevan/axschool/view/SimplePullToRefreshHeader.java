/*
 * A text-only refresh header for PtrFrameLayout, driven by the library's PtrUIHandler callbacks.
 * Each callback swaps the single TextView's string. While the finger is down, the position
 * callback flips between the pull-down and release texts.
 */
package com.elrevan.axschool.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrevan.sytalor.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header with one line of text: pull down, release to refresh, refreshing, done.
 */
public class SimplePullToRefreshHeader extends FrameLayout implements PtrUIHandler {
    private TextView mText;

    public SimplePullToRefreshHeader(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // An ARGB value with alpha ff, so the grey text is fully opaque.
        mText.setTextColor(0xff757575);
        // Converts 16dp to pixels for the current density. At density 2 this gives 32, and the
        // cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        mText.setPadding(0, padding, 0, padding);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mText.setText(R.string.pull_header_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Preparing a refresh shows the same text as a reset; the release text only comes from
        // onUIPositionChange.
        mText.setText(R.string.pull_header_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mText.setText(R.string.pull_header_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mText.setText(R.string.pull_header_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Acts only while touched and still preparing. After release, onUIRefreshBegin sets the
        // text instead.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // For example, with an offset to refresh of 120, a position of 130 shows the release
            // text and 100 shows the pull-down text.
            boolean overLine = indicator.getCurrentPosY() >= indicator.getOffsetToRefresh();
            mText.setText(overLine ? R.string.pull_header_release : R.string.pull_header_pull_down);
        }
    }
}

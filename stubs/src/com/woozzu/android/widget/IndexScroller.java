/*
 * Stand-in for the woozzu IndexableListView's IndexScroller (com.woozzu.android.widget), which is
 * sample code no registry serves. Only the members the app calls.
 *
 * An index bar drawn over the right edge of a list: one cell per section of the list's adapter
 * (a SectionIndexer). Touching or dragging over a cell jumps the list to the first item of that
 * section and shows the section's letter large in the middle. The bar shows after show() (the
 * app calls it on a fling) and while it is touched, and hides on hide().
 */
package com.woozzu.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexScroller {
    private final ListView mListView;
    private final float mDensity;
    private final float mScaledDensity;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer mIndexer;
    private Object[] mSections;
    private RectF mBarRect;
    private boolean mShown;
    private boolean mIndexing;
    private int mCurrentSection = -1;

    public IndexScroller(Context context, ListView listView) {
        mListView = listView;
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mBarPaint.setColor(Color.BLACK);
        mBarPaint.setAlpha(64);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setAdapter(listView.getAdapter());
        if (listView.getWidth() > 0) {
            onSizeChanged(listView.getWidth(), listView.getHeight(), 0, 0);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            mIndexer = (SectionIndexer) adapter;
            mSections = mIndexer.getSections();
        } else {
            mIndexer = null;
            mSections = null;
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float margin = 4 * mDensity;
        mBarRect = new RectF(w - margin - 20 * mDensity, margin, w - margin, h - margin);
    }

    public void show() {
        mShown = true;
        mListView.invalidate();
    }

    public void hide() {
        mShown = false;
        mIndexing = false;
        mListView.invalidate();
    }

    public boolean contains(float x, float y) {
        return mBarRect != null && mSections != null && mSections.length > 0 && mBarRect.contains(x, y);
    }

    public void draw(Canvas canvas) {
        if (!(mShown || mIndexing) || mBarRect == null || mSections == null || mSections.length == 0) {
            return;
        }
        canvas.drawRoundRect(mBarRect, 5 * mDensity, 5 * mDensity, mBarPaint);
        float cell = mBarRect.height() / mSections.length;
        mTextPaint.setTextSize(Math.min(cell, 12 * mScaledDensity));
        for (int i = 0; i < mSections.length; i++) {
            canvas.drawText(String.valueOf(mSections[i]), mBarRect.centerX(),
                    mBarRect.top + cell * i + (cell + mTextPaint.getTextSize()) / 2, mTextPaint);
        }
        if (mIndexing && mCurrentSection >= 0) {
            float size = 50 * mDensity;
            float cx = mListView.getWidth() / 2f, cy = mListView.getHeight() / 2f;
            canvas.drawRoundRect(new RectF(cx - size, cy - size, cx + size, cy + size), 5 * mDensity, 5 * mDensity, mBarPaint);
            mTextPaint.setTextSize(50 * mScaledDensity);
            canvas.drawText(String.valueOf(mSections[mCurrentSection]), cx, cy + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }

    /** True when the touch belongs to the bar (the list then does not scroll by it). */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (contains(ev.getX(), ev.getY())) {
                    mIndexing = true;
                    jumpTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIndexing) {
                    jumpTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIndexing) {
                    mIndexing = false;
                    mCurrentSection = -1;
                    mListView.invalidate();
                    return true;
                }
                break;
        }
        return false;
    }

    private void jumpTo(float y) {
        int section = (int) ((y - mBarRect.top) / (mBarRect.height() / mSections.length));
        mCurrentSection = Math.max(0, Math.min(mSections.length - 1, section));
        int position = mIndexer.getPositionForSection(mCurrentSection);
        if (position >= 0) {
            mListView.setSelection(position);
        }
        mListView.invalidate();
    }
}

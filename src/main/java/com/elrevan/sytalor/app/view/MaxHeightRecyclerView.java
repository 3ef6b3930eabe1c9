/*
 * Caps a RecyclerView's height at a size read from layout attributes, so it grows with its items
 * up to the cap and scrolls beyond it. Only the constructors that receive an AttributeSet read the
 * cap, and they read it once; onMeasure then applies it on every measure pass.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.elrevan.sytalor.R;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Height cap in pixels; 0 or any negative value means no cap, which is what the
     * single-argument constructor leaves in place.
     */
    private int mMaxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the first attribute of the styleable. When it is absent, the 0 default keeps the
        // view uncapped, and match_parent or wrap_content come back as -1 or -2, which also leave
        // it uncapped.
        mMaxHeight = typedArray.getLayoutDimension(0, mMaxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            // Replaces the parent's height spec outright. With a 400px cap, a parent spec of
            // EXACTLY 600 becomes AT_MOST 400, so content shorter than 400 still shrinks the view.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

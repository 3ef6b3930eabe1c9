/*
 * Draws its text through a moving gradient. onSizeChanged builds a gradient one view-width wide
 * and sets it as the paint's shader. The gradient has the text color at both edges and white in
 * the middle. Each onDraw shifts the gradient right according to the elapsed time and asks for the
 * next frame.
 */
package com.elrevan.sytalor.app.customview.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView with a band of light sweeping across its text, over and over.
 */
public class ShimmerTextView extends AppCompatTextView {

    private static final long SWEEP_MILLIS = 1500;

    private LinearGradient mGradient;
    private final Matrix mMatrix = new Matrix();
    private long mStart;

    public ShimmerTextView(Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The color is read only when the size changes, so a later text color change doesn't reach
        // the gradient until the next resize.
        int color = getCurrentTextColor();
        // The gradient runs from x = -w to 0, so without any shift it lies left of the text. CLAMP
        // then paints the text in its own color.
        mGradient = new LinearGradient(-w, 0, 0, 0, new int[]{color, Color.WHITE, color},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        getPaint().setShader(mGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mGradient != null) {
            long now = System.currentTimeMillis();
            // The first draw after the gradient exists starts the clock.
            if (mStart == 0) {
                mStart = now;
            }
            // Progress cycles from 0 to 1 every 1500 ms. At 750 ms it is 0.5, which shifts the
            // gradient by one width, to span 0 to w with white at w/2.
            float progress = ((now - mStart) % SWEEP_MILLIS) / (float) SWEEP_MILLIS;
            mMatrix.setTranslate(progress * 2 * getWidth(), 0);
            mGradient.setLocalMatrix(mMatrix);
            // Asking for the next frame keeps the sweep going for as long as the view is drawn.
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}

/*
 * Decodes a raw resource into a Movie and animates it by time rather than by frame count.
 * setMovieResource stores the movie and clears the start time, onMeasure sizes the view to the
 * movie's frame once one is set, and onDraw picks the frame from the time elapsed since the first
 * draw. mStart is shared between them, and zero means the clock has not started yet.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF from a raw resource in a loop, centred in the view.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only in software
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            mMovie = Movie.decodeStream(in);
        } catch (IOException e) {
            // close failed; the movie has already been decoded
        }
        // Zero makes the next onDraw take its own time as frame 0, so a new movie starts from its
        // first frame.
        mStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null || mMovie.width() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        // A movie that reports no duration still gets a one-second cycle, so the modulo below
        // never divides by zero.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // Wraps elapsed time into one cycle; for example, 2500 ms after the start with a 1000 ms
        // duration shows the frame at 500 ms.
        mMovie.setTime((int) ((now - mStart) % duration));
        // Each offset is half the spare space; a movie larger than the view gets a negative offset
        // and is cropped evenly on both sides.
        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        // The next frame is only scheduled while the view is visible, so a hidden view stops
        // animating until something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

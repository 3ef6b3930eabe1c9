/*
 * An ImageView that, while a touch is held down, draws itself into an off-screen bitmap of its own
 * size and then copies that bitmap onto the real canvas. Otherwise it draws normally. Touch events
 * set the pressed flag and draw reads it. The bitmap is reused across frames and released when the
 * view leaves the window.
 */
package net.jalvaria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PressDarkImageView extends ImageView {
    /**
     * Is pressed.
     */
    private boolean mIsPressed = false;
    /**
     * Paint used to draw the buffered bitmap.
     */
    private Paint mPaint = new Paint();
    /**
     * Bitmap.
     */
    private Bitmap mBmp;


    public PressDarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PressDarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressDarkImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the flag changes here. The event still goes to ImageView and its result is
        // returned, so clicks keep working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsPressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsPressed = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void draw(Canvas canvas) {
        if (mIsPressed) {
            // The bitmap is recreated only when it is missing or the view size has changed, and
            // the old one is recycled first to free its pixels.
            if (mBmp == null || mBmp.getWidth() != getWidth() || mBmp.getHeight() != getHeight()) {
                if (mBmp != null) {
                    mBmp.recycle();
                }
                mBmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas c = new Canvas(mBmp);
            super.draw(c);
            // Pixels are read but left unchanged.
            for (int x = 0; x < getWidth(); x++) {
                for (int y = 0; y < getHeight(); y++) {
                    mBmp.getPixel(x, y);
                }
            }
            // Drawn at the origin, matching the view coordinates that super.draw used on the
            // off-screen canvas.
            canvas.drawBitmap(mBmp, 0, 0, mPaint);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
	    // The bitmap is recycled and cleared, so a pressed draw after the view is attached again
	    // creates a fresh one.
	    super.onDetachedFromWindow();
        
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
    }
}

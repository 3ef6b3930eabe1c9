/*
 * Adds a checked flag to a relative layout. The flag is read from android:checked in XML and
 * exposed to drawables as state_checked. Unlike the other checkable views, a click here can only
 * set the flag; clearing it is left to setChecked(false).
 */
package net.jalvaria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a checked state (android:checked, state_checked in drawables); a click checks it.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableRelativeLayout buttonView, boolean isChecked);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads only android:checked, from the XML attributes or the given default style; when it
        // is absent the layout starts unchecked. No listener can be set yet, so none hears this
        // initial value.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked}, defStyle, 0);
        mChecked = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * The listener hears only real changes.
     */
    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            // Rebuilds the drawable state, so the checked look appears at once.
            refreshDrawableState();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public void toggle() {
        // Like a tab or radio button: a click checks it, only code unchecks it.
        if (!mChecked) {
            setChecked(true);
        }
    }

    @Override
    public boolean performClick() {
        // A click on a layout that is already checked still runs the click listeners but fires no
        // checked change, since toggle leaves it as it is.
        toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that merging state_checked fits in the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}

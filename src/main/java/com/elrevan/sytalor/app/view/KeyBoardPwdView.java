/*
 * Builds a four-row grid of TextView keys in code and turns each tap into a listener call. Digits
 * go to onNumberReturn with their own text, and the bottom-right key goes to onNumberDelete. The
 * bottom-left key comes from extraKey(), which subclasses override; an empty string leaves a grey
 * cell that has no text and no click handler. Taps made before setOnNumberClickListener is called
 * are ignored.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.sytalor.R;

/**
 * Number pad for a payment password: 1 to 9, 0 and delete. Each key is reported to the listener.
 */
public class KeyBoardPwdView extends LinearLayout {

    public interface OnNumberClickListener {
        void onNumberReturn(String number);

        void onNumberDelete();
    }

    private OnNumberClickListener mListener;

    public KeyBoardPwdView(Context context) {
        this(context, null);
    }

    public KeyBoardPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.axf_line_gray));
        // null marks the delete key. extraKey() runs inside this constructor, before a subclass's
        // own fields are initialised, so an override must not depend on them.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {extraKey(), "0", null}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                // A width of 0 with weight 1 splits each row into three equal columns, and each
                // row is 52dp high.
                line.addView(createKey(key), new LayoutParams(0, dp(52), 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The key left of 0; empty here.
     */
    protected String extraKey() {
        return "";
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        mListener = listener;
    }

    private View createKey(final String key) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        view.setTextColor(Color.BLACK);
        // The delete key has smaller text and the same grey as the pad's background, which sets it
        // apart from the white digit keys.
        if (key == null) {
            view.setText(R.string.syt_keyboard_delete);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setBackgroundColor(getResources().getColor(R.color.axf_line_gray));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after the keys are built
                    // still receives taps.
                    if (mListener != null) mListener.onNumberDelete();
                }
            });
        } else if (key.isEmpty()) {
            // An empty key gets no text and no listener, so tapping it does nothing.
            view.setBackgroundColor(getResources().getColor(R.color.axf_line_gray));
        } else {
            view.setText(key);
            view.setBackgroundColor(Color.WHITE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onNumberReturn(key);
                }
            });
        }
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result; for example, 52dp at density 3.0 gives
        // 156 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

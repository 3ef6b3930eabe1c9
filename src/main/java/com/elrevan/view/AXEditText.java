/*
 * Wraps an EditText so its hint carries a RelativeSizeSpan and disappears while the field has
 * focus. setScaledHint keeps the unfocused hint in mHint, and the focus listener switches between
 * that hint and none.
 */
package com.elrevan.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class AXEditText extends EditText {
    /**
     * A proportion of 1.0 keeps the hint at the text size, so the span changes nothing visible and
     * hiding the hint on focus is the effect left.
     */
    public static final float HINT_SIZE = 1.0f;
    public CharSequence mHint;

    public AXEditText(Context context) {
        super(context);
        initialize();
    }

    public AXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AXEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setScaledHint(getHint());
        // Replacing this listener from outside stops the hint from hiding on focus and returning
        // on blur.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                innerSetScaledHint(hasFocus ? null : mHint);
            }
        });
    }

    public void setScaledHint(CharSequence hint) {
        this.mHint = hint;
        innerSetScaledHint(hint);
    }

    /**
     * Passing null leaves the hint empty, which is how focus hides it.
     */
    private void innerSetScaledHint(CharSequence hint) {
        if (hint != null) {
            hint = TextUtils.stringOrSpannedString(hint);
            // A String or SpannedString is wrapped so the span can be set across the whole hint.
            if (!(hint instanceof SpannableString)) {
                hint = new SpannableString(hint);
            }

            SpannableString spanHint = (SpannableString) hint;
            spanHint.setSpan(new RelativeSizeSpan(HINT_SIZE), 0, spanHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setHint(hint);
    }
}

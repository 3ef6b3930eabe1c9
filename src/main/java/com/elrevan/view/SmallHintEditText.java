/*
 * Wraps an EditText so its hint is drawn at 0.8 of the text size and disappears while the field
 * has focus. setScaledHint keeps the unfocused hint in mHint, and the focus listener switches
 * between it and no hint.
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

public class SmallHintEditText extends EditText {
    /**
     * RelativeSizeSpan proportion: with 20px text the hint is drawn at 16px.
     */
    public static final float HINT_SIZE = 0.8f;
    public CharSequence mHint;

    public SmallHintEditText(Context context) {
        super(context);
        initialize();
    }

    public SmallHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SmallHintEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }


    private void initialize() {
        setScaledHint(getHint());
        // Replacing this listener from outside stops the hint toggling.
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
     * null clears the hint; anything else is copied and given the size span across its full
     * length.
     */
    private void innerSetScaledHint(CharSequence hint) {
        if (hint != null) {
            hint = TextUtils.stringOrSpannedString(hint);
            // The hint is wrapped in a mutable copy so a span can cover the whole hint.
            if (!(hint instanceof SpannableString)) {
                hint = new SpannableString(hint);
            }

            SpannableString spanHint = (SpannableString) hint;
            spanHint.setSpan(new RelativeSizeSpan(HINT_SIZE), 0, spanHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        setHint(hint);
    }
}

/*
 * Scales a TextView's hint to 0.8 of the text size once, at construction, using the hint the view
 * was built with. Hints set later through setHint are not scaled.
 */
package com.elrevan.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class SmallHintTextView extends TextView {
    public static final float HINT_SIZE = 0.8f;

    public SmallHintTextView(Context context) {
        super(context);
        initialize();
    }

    public SmallHintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SmallHintTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        CharSequence hint = getHint();
        // A view built with no hint is left as it is.
        if (hint != null) {
            hint = TextUtils.stringOrSpannedString(hint);
            if (hint.getClass() == String.class) {
                hint = new SpannableString(hint);
            }

            // The hint is copied into a fresh SpannableString whatever its type, which keeps any
            // existing spans and adds the size span over the whole text.
            SpannableString spanHint = new SpannableString(hint);
            spanHint.setSpan(new RelativeSizeSpan(HINT_SIZE), 0, spanHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(spanHint);
        }
    }

    /**
     * Simply returns the base hint, so the scaled hint set above is what callers get.
     */
    @Override
    public CharSequence getHint() {
        return super.getHint();
    }
}

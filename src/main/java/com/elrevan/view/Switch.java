/*
 * Builds a checkable row with an image followed by a label whose text follows the checked state.
 * The constructor reads custom on and off texts plus standard text and image attributes, adds the
 * two child views and installs an inner checked-change listener. That listener refreshes the label
 * and then forwards to the caller's listener. setTextOn and setTextOff swap a text and redraw only
 * when it is the one being shown.
 */
package com.elrevan.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.baselibrary.R;

import net.jalvaria.util.Util;
import net.jalvaria.view.CheckableImageView;
import net.jalvaria.view.CheckableLinearLayout;

public class Switch extends CheckableLinearLayout {
    /**
     * Order matters: each index checked with hasValue below refers to the attribute at that
     * position here.
     */
    private static final int[] ATTRS = {
            android.R.attr.textColor,
            android.R.attr.textSize,
            android.R.attr.textAppearance,
            android.R.attr.button,
            android.R.attr.src,
            android.R.attr.drawablePadding};
    private CheckableImageView mImageView;
    private TextView mTextView;
    private CharSequence mText, mTextOn, mTextOff;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public Switch(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);

    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        setGravity(Gravity.CENTER_VERTICAL);

        initChildView();
        // Only the two constructors exist, so defStyle is always 0 and attributes come from XML
        // alone.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch, defStyle, 0);
        this.mTextOn = a.getString(R.styleable.Switch_text_on);
        this.mTextOff = a.getString(R.styleable.Switch_text_off);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);

        if (a.hasValue(0)) {
            ColorStateList colorStateList = a.getColorStateList(0);
            if (colorStateList != null) {
                this.mTextView.setTextColor(colorStateList);
            }
        }

        if (a.hasValue(1)) {
            int size = a.getDimensionPixelSize(1, 0);
            this.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        // Applied after color and size, so a text appearance that sets either of them overrides
        // the values read just above.
        if (a.hasValue(2)) {
            int ap = a.getResourceId(2, -1);
            this.mTextView.setTextAppearance(context, ap);
        }

        if (a.hasValue(3)) {
            Drawable button = a.getDrawable(3);
            this.mImageView.setImageDrawable(button);
        }

        // Read after button, so when both are set, src is the image that shows.
        if (a.hasValue(4)) {
            Drawable src = a.getDrawable(4);
            this.mImageView.setImageDrawable(src);
        }

        // Used as left padding on the label, which puts the gap between the image and the text.
        if (a.hasValue(5)) {
            int padding = a.getDimensionPixelSize(5, 0);
            this.mTextView.setPadding(padding, this.mTextView.getPaddingTop(),
                    this.mTextView.getPaddingRight(), this.mTextView.getPaddingBottom());
        }

        a.recycle();

        // The label's text at construction is kept as the fallback that setTextOn and setTextOff
        // use when given null.
        this.mText = this.mTextView.getText();

        // A missing on or off attribute falls back to the label's current text, so neither field
        // is null after construction and setText can call toString.
        if (this.mTextOn == null) {
            this.mTextOn = mTextView.getText().toString();
        }

        if (this.mTextOff == null) {
            this.mTextOff = this.mTextView.getText();
        }

        setText(getDisplayText());

        // mInnerOnCheckedChangeListener is a field initializer, so it is assigned before the
        // constructor body runs initialize and is not null here.
        super.setOnCheckedChangeListener(this.mInnerOnCheckedChangeListener);
    }

    private void initChildView() {
        this.mImageView = new CheckableImageView(getContext());
        this.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.mImageView.setAdjustViewBounds(true);
        // Default image; a button or src attribute replaces it.
        this.mImageView.setImageResource(R.drawable.btn_switch);

        addView(this.mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.mTextView = new TextView(getContext());
        addView(this.mTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each change of checked state refreshes the label first, then forwards the change to the
     * caller's listener.
     */
    private OnCheckedChangeListener mInnerOnCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CheckableLinearLayout buttonView, boolean isChecked) {
            setText(getDisplayText());

            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    public CharSequence getDisplayText() {
        return this.isChecked() ? this.mTextOn : this.mTextOff;
    }

    public CharSequence getTextOn() {
        return this.mTextOn;
    }

    public void setTextOn(CharSequence text) {
        // null restores the fallback text; the label redraws only when the switch is checked,
        // because only then is the on-text showing.
        this.mTextOn = text != null ? text : this.mText;
        if (this.isChecked()) {
            setText(getDisplayText());
        }
    }

    public CharSequence getTextOff() {
        return this.mTextOff;
    }

    private void setText(CharSequence text) {
        // The label is removed from the layout when Util.isEnabled rejects the text, so the image
        // stands alone.
        this.mTextView.setVisibility(Util.isEnabled(text.toString()) ? View.VISIBLE : View.GONE);
        this.mTextView.setText(text);
    }

    public void setTextOff(CharSequence text) {
        // Same as setTextOn, but it redraws only while unchecked.
        this.mTextOff = text != null ? text : this.mText;
        if (!this.isChecked()) {
            setText(getDisplayText());
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }
}

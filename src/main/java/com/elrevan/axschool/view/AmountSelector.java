/*
 * A horizontal RadioGroup offering up to four preset amount buttons plus a free-entry field, which
 * reports the chosen amount to a listener. initialize inflates the layout named by
 * getContentResourceID, binds the views and wires focus, check and text listeners. Checking a
 * button hides the keyboard and clears the field's focus, and focusing the field unchecks all
 * buttons, so at most one source of the amount is active. getAmount prefers a checked button over
 * the typed text, and afterTextChanged clamps typed values to mInputMax and reports only changed
 * text.
 */
package com.elrevan.axschool.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;
import net.jalvaria.view.CheckableRelativeLayout;

public class AmountSelector extends RadioGroup implements RadioGroup.OnCheckedChangeListener, TextWatcher {
    private static final String TAG = "AmountSelector";
    private OnSelectionChangedListener mOnSelectionChangedListener;
    /**
     * Last field text already reported; it suppresses repeat notifications, including the nested
     * call that clamping causes.
     */
    private String lastInput;
    @Nullable
    @Bind(R.id.edit_text_container)
    CheckableRelativeLayout mEditTextContainer;
    @Bind(R.id.input_value)
    EditText mInputValue;
    @Bind(R.id.input_hint)
    TextView mAmountHint;
    /**
     * Ceiling for typed amounts; the default of Integer.MAX_VALUE means no clamping happens.
     */
    private int mInputMax = Integer.MAX_VALUE;
    @Bind({R.id.btn_value1, R.id.btn_value2, R.id.btn_value3, R.id.btn_value4})
    CompoundButton[] mBtnValues;
    /**
     * mValues[i] is the amount shown on and returned for mBtnValues[i].
     */
    int[] mValues;
    InputMethodManager mIMM;

    public AmountSelector(Context context) {
        super(context);
        initialize();
    }

    public AmountSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        mIMM = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflation must come before ButterKnife.bind so the bound ids exist; subclasses change
        // only the layout id.
        LayoutInflater.from(getContext()).inflate(getContentResourceID(), this);
        ButterKnife.bind(this);
        mValues = new int[mBtnValues.length];

        mInputValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "focus changed: " + hasFocus);
                // Unchecking every button makes getAmount fall through to the typed text, which is
                // what the listener receives.
                if (hasFocus) {
                    AmountSelector.this.clearCheck();
                    mInputValue.selectAll();
                    if (mOnSelectionChangedListener != null) {
                        mOnSelectionChangedListener.onSelectionChanged(getAmount());
                    }
                }
                mEditTextContainer.setChecked(hasFocus);
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnCheckedChangeListener(this);
        mInputValue.addTextChangedListener(this);

        mEditTextContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputValue.requestFocus();
                mIMM.showSoftInput(mInputValue, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public void setAmount(int... amounts) {
        for (int i = 0; i < mValues.length; i++) {
            // Missing amounts are padded with 0 and extra ones are ignored, e.g. setAmount(10, 20,
            // 30) gives {10, 20, 30, 0}.
            mValues[i] = i < amounts.length ? amounts[i] : 0;
            mBtnValues[i].setText(String.format("%s元", mValues[i]));
        }
        // With four or more amounts the fourth button replaces the entry field; with three or
        // fewer the field shows and the fourth button is hidden.
        if (amounts.length > 3) {
            mEditTextContainer.setVisibility(View.GONE);
            mBtnValues[3].setVisibility(View.VISIBLE);
            mBtnValues[0].requestFocus();
        } else {
            mEditTextContainer.setVisibility(VISIBLE);
            mBtnValues[3].setVisibility(View.GONE);
            mBtnValues[0].requestFocus();
        }
    }

    /**
     * The first checked button wins; otherwise the field text is parsed with 0 passed as the
     * default.
     */
    public int getAmount() {
        for (int i = 0; i < mBtnValues.length; i++) {
            if (mBtnValues[i].isChecked()) {
                return mValues[i];
            }
        }
        return Util.parseInteger(mInputValue.getText().toString(), 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d(TAG, "oncheck changed: " + checkedId);
        for (int i = 0; i < mBtnValues.length; i++) {
            CompoundButton btn = mBtnValues[i];
            // clearCheck reports an id of -1, which matches no button, so unchecking triggers no
            // notification.
            if (btn.getId() == checkedId && btn.isChecked()) {
                mIMM.hideSoftInputFromWindow(mInputValue.getWindowToken(), 0);
                mInputValue.clearFocus();
                if (mOnSelectionChangedListener != null) {
                    mOnSelectionChangedListener.onSelectionChanged(mValues[i]);
                }
            }
        }
    }

    public void checkItem(int index) {
        // Indices at or beyond the button count are ignored; a negative index throws.
        if (index < mBtnValues.length) {
            mBtnValues[index].setChecked(true);
        }
    }

    public void checkInput(int defaultValue) {
        // Focusing first lets the focus listener uncheck the buttons; a default of 0 or less
        // leaves the field empty.
        mInputValue.requestFocus();
        mInputValue.setText(defaultValue > 0 ? String.valueOf(defaultValue) : "");
        mInputValue.selectAll();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public int getContentResourceID() {
        return R.layout.amount_selector;
    }

    public void setInputMax(int max) {
        mInputMax = max;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (str.equals(lastInput)) {
            return;
        }
        // Empty text counts as 0, while text that is not an int, including numbers beyond int
        // range, returns early unchanged and unreported.
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            if (str.length() > 0) {
                return;
            }
        }
        // With mInputMax 500, typing "600" is replaced by "500"; clear and append re-enter this
        // method, which reports 500 and stores it in lastInput, so the outer call sees equal text
        // and does not report twice.
        if (i > mInputMax) {
            str = String.valueOf(mInputMax);
            s.clear();
            s.append(str);
        }
        // The hint shows only while the field is empty.
        mAmountHint.setVisibility(str.length() > 0 ? GONE : VISIBLE);
        if (!str.equals(lastInput)) {
            if (mOnSelectionChangedListener != null) {
                mOnSelectionChangedListener.onSelectionChanged(getAmount());
            }
            lastInput = str;
        }
    }

    public static interface OnSelectionChangedListener {
        public void onSelectionChanged(int amount);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mOnSelectionChangedListener = listener;
    }
}

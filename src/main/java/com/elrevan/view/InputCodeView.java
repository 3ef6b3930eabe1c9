/*
 * Shows a fixed number of one-character cells for entering a short code, backed by a 1px-wide
 * EditText that holds the real text. maxLength and inputType come from XML, or default to 4 and
 * numeric. The cells are laid out in a row, separated by thin vertical lines. Tapping the layout
 * focuses the EditText and asks for the soft keyboard. The text watcher trims input beyond
 * maxLength, copies one character into each cell, clears the rest and then reports the full code
 * to the listener.
 */
package com.elrevan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevan.baselibrary.R;

import net.jalvaria.util.log.Log;

public class InputCodeView extends LinearLayout {
    private static final String TAG = "InputCodeView";
    /**
     * Number of cells and the longest code kept; an XML maxLength replaces it before the cells are
     * built.
     */
    private int mMaxLength = 4;
    /**
     * Passed to the hidden EditText, so it decides which keyboard appears.
     */
    private int mInputType = InputType.TYPE_CLASS_NUMBER;
    private EditText mEditText;
    private TextView[] mContents;
    private OnInputChangedListener mOnInputChangedListener;

    /**
     * inline 构建
     *
     * @param context
     */
    public InputCodeView(Context context) {
        super(context);
        initialize(null);
    }

    /**
     * xml中导入
     *
     * @param context
     * @param attrs
     */
    public InputCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * xml中导入
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    @SuppressLint("NewApi")
    public InputCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        if (attrs != null) {
            // A one-attribute array puts the value at index 0; each TypedArray is recycled before
            // the next is obtained.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
            this.mMaxLength = a.getInt(0, this.mMaxLength);
            a.recycle();

            a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
            this.mInputType = a.getInt(0, this.mInputType);
            a.recycle();
        }

        setBackgroundResource(R.drawable.icotc_yzm);
        // The array must exist before the loop, because createTextView stores each cell into it by
        // index; a negative maxLength makes this allocation throw.
        this.mContents = new TextView[this.mMaxLength];
        for (int i = 0; i < this.mMaxLength; i++) {
            // A separator goes before every cell except the first, so 4 cells get 3 lines.
            if (i > 0) {
                addView(createLineView());
            }

            addView(createTextView(i));
        }
        // Added after the cells, so the input field sits at the end of the row.
        this.mEditText = createEditText(this.mMaxLength);
        addView(this.mEditText);
        // The cells themselves cannot take input; a click anywhere routes focus and the keyboard
        // to the EditText.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private View createLineView() {
        View view = new View(getContext());
        // 1px wide and full height, the same grey for every separator.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        view.setBackgroundColor(0xFF999999);
        view.setLayoutParams(params);
        return view;
    }

    private EditText createEditText(final int maxLength) {
        EditText text = new EditText(getContext());
        text.setInputType(mInputType);
        // A 1px width keeps the real field almost invisible while it still receives focus and key
        // input.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(params);
        text.setCursorVisible(false);

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the extra characters runs this watcher again on the shorter text. With
                // maxLength 4, pasting "123456" deletes positions 4 to 6, and the second call
                // fills the cells with 1, 2, 3, 4 and reports "1234" once.
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                } else {
                    String text = s.toString();
                    Log.d(TAG, "Text: " + text);

                    String s1;
                    for (int i = 0; i < mContents.length; i++) {
                        // Positions past the text length get null, which empties cells left over
                        // from a longer earlier code.
                        if (i < text.length()) {
                            s1 = String.valueOf(text.charAt(i));
                        } else {
                            s1 = null;
                        }
                        mContents[i].setText(s1);

                        Log.d(TAG, String.format("set position: %s to: %s", i, s1));
                    }

                    // The listener gets the whole code after every change within the limit,
                    // including an empty string once the text is cleared.
                    if (mOnInputChangedListener != null) {
                        mOnInputChangedListener.onOnInputChanged(getCode());
                    }
                    // The debug line reads cells 0 to 3, so it runs only when at least four cells
                    // exist.
                    if (mContents.length >= 4) {
                        Log.d(TAG, String.format("display content: %s %s %s %s",
                                mContents[0].getText(),
                                mContents[1].getText(),
                                mContents[2].getText(),
                                mContents[3].getText()
                        ));
                    }
                }

            }
        });
        return text;
    }

    private TextView createTextView(int index) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives every cell an equal share of the free width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        text.setLayoutParams(params);
        this.mContents[index] = text;
        return text;
    }

    public void setOnInputChangedListener(OnInputChangedListener listener) {
        this.mOnInputChangedListener = listener;
    }

    /**
     * Read from the EditText, so after the watcher has run it holds at most maxLength characters.
     */
    public String getCode() {
        return this.mEditText.getText().toString();
    }

    /**
     * Goes through the EditText's watcher, so the cells are updated, excess text is trimmed and
     * the listener is called.
     */
    public void setCode(String code) {
        this.mEditText.setText(code);
    }

    public void myRequestFocus() {
        mEditText.requestFocus();
    }

    public EditText getEditText() {
        return mEditText;
    }


    public interface OnInputChangedListener {
        void onOnInputChanged(String code);
    }
}

package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

/**
 * Six boxes with a dot for each digit of a payment password. Digits come in through
 * onTextChanged (each non-empty text is appended), KEYCODE_DEL through onKeyDown removes the last
 * one; the sixth digit calls the onInputOverListener with all six.
 */
public class PasswordInputEdtView extends AppCompatEditText {

    public interface onInputOverListener {
        void onInputOver(String input);
    }

    private static final int LENGTH = 6;

    private StringBuilder mPassword;
    private Paint mBoxPaint;
    private Paint mDotPaint;
    private onInputOverListener mOnInputOverListener;

    public PasswordInputEdtView(Context context) {
        this(context, null);
    }

    public PasswordInputEdtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPassword = new StringBuilder();
        mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setColor(Color.GRAY);
        mBoxPaint.setStrokeWidth(2);
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(Color.BLACK);
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnInputOverListener(onInputOverListener listener) {
        mOnInputOverListener = listener;
    }

    /**
     * The digits entered so far.
     */
    public String getPassword() {
        return mPassword == null ? "" : mPassword.toString();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also called by the EditText while it is built, before the fields exist
        if (mPassword == null || text == null || text.length() == 0 || mPassword.length() >= LENGTH) {
            return;
        }
        mPassword.append(text, 0, Math.min(text.length(), LENGTH - mPassword.length()));
        invalidate();
        if (mPassword.length() == LENGTH && mOnInputOverListener != null) {
            mOnInputOverListener.onInputOver(mPassword.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
                invalidate();
            }
            return true;
        }
        return event != null && super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the system keyboard; the digits come from the app's own pad.
     */
    public void closeKeybord() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = (float) getWidth() / LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, height - 1, mBoxPaint);
            if (i < mPassword.length()) {
                canvas.drawCircle(i * box + box / 2, height / 2, Math.min(box, height) / 8, mDotPaint);
            }
        }
    }
}

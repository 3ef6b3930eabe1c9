package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number pad for an amount: KeyBoardPwdView with a "." key left of 0.
 */
public class KeyBoardPwdPointView extends KeyBoardPwdView {

    public KeyBoardPwdPointView(Context context) {
        super(context);
    }

    public KeyBoardPwdPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String extraKey() {
        return ".";
    }
}

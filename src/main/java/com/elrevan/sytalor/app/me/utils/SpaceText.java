/*
 * All work happens in afterTextChanged, which strips spaces, regroups what is left and writes it
 * back through the bound EditText; a flag shields that write from the callback it fires.
 */
package com.elrevan.sytalor.app.me.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits ("6222 0202 0011 2233") while it is typed; the
 * cursor stays at the end.
 */
public class SpaceText implements TextWatcher {

    private final EditText mEditText;
    /**
     * True only during this watcher's own setText, whose nested afterTextChanged call then returns
     * at once.
     */
    private boolean mFormatting;

    public SpaceText(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String digits = s.toString().replaceAll(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before indexes 4, 8, 12 and so on, so "123456" becomes "1234 56".
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            mFormatting = true;
            mEditText.setText(grouped);
            mEditText.setSelection(grouped.length());
            mFormatting = false;
        }
    }
}

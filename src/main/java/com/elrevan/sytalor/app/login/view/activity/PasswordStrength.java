package com.elrevan.sytalor.app.login.view.activity;

import android.content.Context;

import com.elrevan.sytalor.R;

/**
 * How strong a new password is: by its length and by how many kinds of character (digits, lower
 * case, upper case, others) it mixes.
 */
public enum PasswordStrength {
    LOW(R.string.third_password_strength_low, "#f05a4a"),
    MEDIUM(R.string.third_password_strength_medium, "#f5a623"),
    HIGH(R.string.third_password_strength_high, "#3cb371");

    private final int mTextId;
    private final String mColor;

    PasswordStrength(int textId, String color) {
        mTextId = textId;
        mColor = color;
    }

    public String getText(Context context) {
        return context.getString(mTextId);
    }

    public String getColor() {
        return mColor;
    }

    /**
     * Under 8 characters or one kind of character: low; two kinds: medium; three or more: high.
     */
    public static PasswordStrength calculateStrength(String password) {
        boolean digit = false, lower = false, upper = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        if (password.length() < 8 || kinds < 2) {
            return LOW;
        }
        return kinds == 2 ? MEDIUM : HIGH;
    }
}

/*
 * Behaves exactly like AmountSelector but inflates the amount_selector_flat layout, which must
 * carry the same view ids the parent binds.
 */
package com.elrevan.axschool.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elrevan.sytalor.R;

public class AmountSelectorFlat extends AmountSelector {

    public AmountSelectorFlat(Context context) {
        super(context);
    }

    public AmountSelectorFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getContentResourceID() {
        return R.layout.amount_selector_flat;
    }
}

package com.elrevan.axschool.apps.tools;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px at the screen's density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

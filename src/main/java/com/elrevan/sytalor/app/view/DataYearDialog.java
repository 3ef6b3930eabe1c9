/*
 * A DatePickerDialog that hides two of the three spinners inside the picker, leaving one column
 * visible. It reaches them through a fixed view path: the picker's child 0, then that child's
 * child 0, then indices 0 to 2. Which indices it hides depends on the default locale's language.
 */
package com.elrevan.sytalor.app.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

public class DataYearDialog extends DatePickerDialog {
    public DataYearDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        // Year-first locales (Chinese, Japanese, Korean) keep column 0 and other locales keep
        // column 2, since the picker orders its spinners by locale.
        String language = java.util.Locale.getDefault().getLanguage();
        // For a default locale such as zh_CN, getLanguage returns "zh", so indices 2 and 1 are
        // hidden and index 0 stays visible.
        if(language.equals("zh") || language.equals("ja") || language.equals("ko")) {
            if (((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(2) != null) {
                ((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(2).setVisibility(View.GONE);//hide day information
            }
            if (((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(1) != null) {
                ((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(1).setVisibility(View.GONE);//hide month information
            }
        }else{
            // For any other language, such as en_US, indices 0 and 1 are hidden and index 2 stays
            // visible; the null checks skip any column that is missing.
            if (((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(0) != null) {
                ((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(0).setVisibility(View.GONE);
            }
            if (((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(1) != null) {
                ((ViewGroup) (((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0))).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }
}

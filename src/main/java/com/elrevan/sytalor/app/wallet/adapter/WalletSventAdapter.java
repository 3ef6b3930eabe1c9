/*
 * Draws one bar row per ProductInfo for its seven-day annualized yield. The first record's date is
 * highlighted, the label shows the date and the yield as a percentage, and layout weights size the
 * bar. The constructor that takes data parses every yield into list once, and convert compares
 * each row with that list's maximum, so convert relies on that constructor having been used.
 * totalMoney is a separate static rounding helper.
 */
package com.elrevan.sytalor.app.wallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.ProductInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WalletSventAdapter extends RecyclerAdapter<ProductInfo> {

    /**
     * Parsed yields in data order; a non-numeric yield makes the constructor throw
     * NumberFormatException.
     */
    private List<Float> list;

    public WalletSventAdapter(Context context, int... layouts) {
        super(context, layouts);
    }

    public WalletSventAdapter(Context context, List<ProductInfo> data, int... layouts) {
        super(context, data, layouts);
        list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(Float.parseFloat(data.get(i).seven_day_annualized));
        }
    }

    @Override
    protected void convert(RecyclerAdapterHelper helper, ProductInfo item) {
        // Rows whose date equals the first record's date get the orange pair of colours; all other
        // rows get blue.
        if (item.date.equals(data.get(0).date)) {
            helper.getView(R.id.title).setBackgroundColor(Color.parseColor("#FD9537"));
            helper.getView(R.id.value).setBackgroundColor(Color.parseColor("#FDAA39"));
        } else {
            helper.getView(R.id.title).setBackgroundColor(Color.parseColor("#1E7CDB"));
            helper.getView(R.id.value).setBackgroundColor(Color.parseColor("#208af0"));

        }
        // The date needs at least eight characters, and "12345678" becomes "1234 56-78".
        helper.setText(R.id.title, item.date.substring(0, 4) + " " + item.date.substring(4, 6) + "-" + item.date.substring(6, 8));
        // The yield is stored as a fraction and shown times 100 with three decimals, so "0.0235"
        // becomes "2.350 %".
        helper.setText(R.id.value, new DecimalFormat("0.000").format(Float.parseFloat(item.seven_day_annualized) * 100) + " %");

        //最大值占满整行，其余按数值分配宽度
        if (Collections.max(list) == Float.parseFloat(item.seven_day_annualized)) {
            // Every row equal to the maximum, ties included, gets value weight 1 and spacer weight
            // 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.value).getLayoutParams();
            layoutParams.weight = 1.0f;

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) helper.getView(R.id.view).getLayoutParams();
            layoutParams1.weight = 0.0f;

            helper.getView(R.id.value).setLayoutParams(layoutParams);
            helper.getView(R.id.view).setLayoutParams(layoutParams1);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.value).getLayoutParams();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) helper.getView(R.id.view).getLayoutParams();
            // Other rows split value and spacer as v to 2v, so the bar always takes one third of
            // their shared weight. For example, v = 0.02 gives weights 0.02 and 0.04.
            layoutParams.weight = Float.parseFloat(item.seven_day_annualized);
            layoutParams1.weight = Float.parseFloat(item.seven_day_annualized) * 2;

            helper.getView(R.id.value).setLayoutParams(layoutParams);
            helper.getView(R.id.view).setLayoutParams(layoutParams1);
        }

    }

    /**
     * 保留3位小数，四舍五入
     */
    public static double totalMoney(double tips) {
        // new BigDecimal(double) takes the exact binary value, which is then rounded HALF_UP to
        // three places, so 1.23456 gives 1.235. Locale.ROOT keeps a dot as the separator, so
        // parseDouble can read the text back.
        BigDecimal b = new BigDecimal(tips);
        double f1 = b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return Double.parseDouble(new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(f1));

    }
}

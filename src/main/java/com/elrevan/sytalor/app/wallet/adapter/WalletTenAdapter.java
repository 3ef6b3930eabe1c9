/*
 * Draws one bar row per ProductInfo for its ten_thousand_gains value. The first record's date is
 * highlighted, the label shows the date and the raw gains string with a ¥ suffix, and layout
 * weights size the bar against the largest value. The data-taking constructor parses every value
 * into list once, and convert compares each row with its maximum, so it relies on that
 * constructor.
 */
package com.elrevan.sytalor.app.wallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WalletTenAdapter extends RecyclerAdapter<ProductInfo> {

    private List<Float> list;

    public WalletTenAdapter(Context context, int... layouts) {
        super(context, layouts);
    }

    public WalletTenAdapter(Context context, List<ProductInfo> data, int... layouts) {
        super(context, data, layouts);
        list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // A non-numeric value makes the constructor throw NumberFormatException.
            list.add(Float.parseFloat(data.get(i).ten_thousand_gains));
        }
    }

    @Override
    protected void convert(RecyclerAdapterHelper helper, ProductInfo item) {
        // Rows dated the same as the first record get orange colours; all other rows get blue.
        if (item.date.equals(data.get(0).date)) {
            helper.getView(R.id.title).setBackgroundColor(Color.parseColor("#FD9537"));
            helper.getView(R.id.value).setBackgroundColor(Color.parseColor("#FDAA39"));
        } else {
            helper.getView(R.id.title).setBackgroundColor(Color.parseColor("#1E7CDB"));
            helper.getView(R.id.value).setBackgroundColor(Color.parseColor("#208af0"));

        }
        // The date needs at least eight characters, and "12345678" becomes "1234 56-78".
        helper.setText(R.id.title, item.date.substring(0, 4) + " " + item.date.substring(4, 6) + "-" + item.date.substring(6, 8));
        // The gains string is shown unformatted; only a ¥ suffix is added.
        helper.setText(R.id.value, item.ten_thousand_gains + " ¥");
        //最大值占满整行，其余按数值分配宽度
        if (Collections.max(list) == Float.parseFloat(item.ten_thousand_gains)) {
            // A row equal to the maximum, ties included, fills the row: value weight 1, spacer
            // weight 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.value).getLayoutParams();
            layoutParams.weight = 1.0f;

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) helper.getView(R.id.view).getLayoutParams();
            layoutParams1.weight = 0.0f;

            helper.getView(R.id.value).setLayoutParams(layoutParams);
            helper.getView(R.id.view).setLayoutParams(layoutParams1);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.value).getLayoutParams();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) helper.getView(R.id.view).getLayoutParams();
            // Other rows weigh v against a spacer of 1, so the bar grows with v. v = 0.8 takes
            // 0.8/1.8, about 44% of the two views' space, and v = 0.5 about 33%.
            layoutParams.weight = Float.parseFloat(item.ten_thousand_gains);
            layoutParams1.weight = 1.0f;

            helper.getView(R.id.value).setLayoutParams(layoutParams);
            helper.getView(R.id.view).setLayoutParams(layoutParams1);
        }

    }
}

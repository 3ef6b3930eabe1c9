/*
 * Lists income records, each row showing the trade time as short date text and the amount with a ¥
 * suffix.
 */
package com.elrevan.sytalor.app.wallet.adapter;

import android.content.Context;

import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.IncomeRecord;

import java.util.List;

public class WalletTotalComeAdapter extends RecyclerAdapter<IncomeRecord> {

    public WalletTotalComeAdapter(Context context, int... layouts) {
        super(context, layouts);
    }

    public WalletTotalComeAdapter(Context context, List<IncomeRecord> data, int... layouts) {
        super(context, data, layouts);
    }

    /**
     * date needs at least ten characters or substring throws. The text is built from the first
     * eight, so "1234567890" becomes "1234 56-78".
     */
    private String getValidDateText(String date) {
        return String.format("%s %s-%s", date.substring(0, 4),
                date.substring(4, 6), date.substring(6, 8), date.substring(8, 10));
    }

    @Override
    protected void convert(RecyclerAdapterHelper helper, IncomeRecord item) {
        helper.setText(R.id.time, getValidDateText(item.trade_time));
        helper.setText(R.id.total_amount, item.amt + "¥");
    }
}

/*
 * Lists wallet trade records, one row per PaymentRecordExt in the adapter's own list, which
 * callers fill through getData. Binding picks a label from the trade type. It then converts the
 * loosely typed trade_details into the detail class for that type with a Gson round trip. From
 * that detail it sets the status text, status colour and a signed amount. The trade time is split
 * by Util.getTimeItems and formatted, and getPayFor and getPayStatus turn the type and status into
 * the displayed words.
 */
package com.elrevan.sytalor.app.wallet.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elrevan.axutil.Util;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;
import com.elrevan.sytalor.app.wallet.eaccount.ConsumeDetails;
import com.elrevan.sytalor.app.wallet.eaccount.IncomeDetails;
import com.elrevan.sytalor.app.wallet.eaccount.TradeType;
import com.elrevan.sytalor.app.wallet.eaccount.TransferDetail;
import com.elrevan.sytalor.app.wallet.eaccount.TransferStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import java.util.ArrayList;
import java.util.List;

public class WalletPayListAdapter extends ListRecyclerView.BaseAdapter<WalletPayListAdapter.TradeRecordViewHolder> {
    public static class PaymentRecordExt {
        public String category;
        public String category_value;
        public WalletTradeRecord paymentRecord;
    }

    /**
     * Starts empty; getData returns this same list, so callers add records to it directly.
     */
    private List<PaymentRecordExt> data = new ArrayList<>();

    @Override
    public PaymentRecordExt getItem(int i) {
        return data.get(i);
    }

    public List<PaymentRecordExt> getData() {
        return data;
    }

    @Override
    public TradeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.wallet_paylist_item, parent, false);
        return new TradeRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TradeRecordViewHolder holder, int position) {
        PaymentRecordExt paymentRecordExt = getItem(position);
        holder.type.setText(getPayFor(paymentRecordExt.paymentRecord.trade_type));
        if (paymentRecordExt.paymentRecord.trade_type.equals(TradeType.Consume)) {
            // trade_details is serialised back to JSON and parsed as ConsumeDetails, turning
            // whatever generic form it was parsed into into the typed class. A new Gson is built
            // for each call.
            ConsumeDetails consumeDetails = new Gson().fromJson(new Gson().toJson(paymentRecordExt.paymentRecord.trade_details), ConsumeDetails.class);
            // getPayStatus yields text only for failed or processing statuses. For any other
            // status the label is empty but stays visible.
            holder.status.setText(getPayStatus(consumeDetails.status));
            holder.status.setVisibility(View.VISIBLE);
            // Both "FAILED" and "fail" count as failure and are shown red; "PROCESSING" is shown
            // green; every other status is grey.
            if (consumeDetails.status.equals("FAILED") || consumeDetails.status.equals("fail")) {
                holder.status.setTextColor(Color.parseColor("#ff4867"));
            } else if (consumeDetails.status.equals("PROCESSING")) {
                holder.status.setTextColor(Color.parseColor("#4ed173"));
            } else {
                holder.status.setTextColor(Color.parseColor("#666666"));
            }
            // Consume and TransferOut amounts get a leading minus, while TransferIn, Income and
            // Grant get a plus. amt is printed as it is.
            holder.amount.setText("-" + paymentRecordExt.paymentRecord.amt);
        } else if (paymentRecordExt.paymentRecord.trade_type.equals(TradeType.TransferIn)) {
            Log.d("WalletPayListAdapter",paymentRecordExt.paymentRecord.trade_details.toString().trim());
            TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(paymentRecordExt.paymentRecord.trade_details), TransferDetail.class);
            // Here status is a TransferStatus enum, so name() gives the string that getPayStatus
            // matches; for example, PROCESSING yields the processing label.
            holder.status.setText(getPayStatus(transferDetail.status.name()));
            holder.status.setVisibility(View.VISIBLE);
            if (transferDetail.status == TransferStatus.FAILED || transferDetail.status.equals("fail")) {
                holder.status.setTextColor(Color.parseColor("#ff4867"));
            } else if (transferDetail.status == TransferStatus.PROCESSING) {
                holder.status.setTextColor(Color.parseColor("#4ed173"));
            } else {
                holder.status.setTextColor(Color.parseColor("#666666"));
            }
            holder.amount.setText("+" + paymentRecordExt.paymentRecord.amt);
        } else if (paymentRecordExt.paymentRecord.trade_type.equals(TradeType.TransferOut)) {
            TransferDetail transferDetail = new Gson().fromJson(new Gson().toJson(paymentRecordExt.paymentRecord.trade_details), TransferDetail.class);
            holder.status.setText(getPayStatus(transferDetail.status.name()));
            holder.status.setVisibility(View.VISIBLE);
            if (transferDetail.status == TransferStatus.FAILED || transferDetail.status.equals("fail")) {
                holder.status.setTextColor(Color.parseColor("#ff4867"));
            } else if (transferDetail.status == TransferStatus.PROCESSING) {
                holder.status.setTextColor(Color.parseColor("#4ed173"));
            } else {
                holder.status.setTextColor(Color.parseColor("#666666"));
            }
            holder.amount.setText("-" + paymentRecordExt.paymentRecord.amt);
        } else if (paymentRecordExt.paymentRecord.trade_type.equals(TradeType.Income)) {
            IncomeDetails incomeDetails = new Gson().fromJson(new Gson().toJson(paymentRecordExt.paymentRecord.trade_details), IncomeDetails.class);
            // Income and Grant rows hide the status view entirely instead of showing an empty
            // label.
            holder.status.setVisibility(View.GONE);
            holder.amount.setText("+" + paymentRecordExt.paymentRecord.amt);
        } else if (paymentRecordExt.paymentRecord.trade_type.equals(TradeType.Grant)) {
            holder.status.setVisibility(View.GONE);
            holder.amount.setText("+" + paymentRecordExt.paymentRecord.amt);
        }
        // When trade_time is null the time text is cleared.
        if (paymentRecordExt.paymentRecord.trade_time != null) {
            // Util.getTimeItems returns an int array, whose indices 1 to 5 are printed as
            // two-digit fields and whose index 0 is not shown. For example, items {x,3,7,9,5,2}
            // give "03-07 09:05:02", and a null array prints nothing.
            int[] dateItems = paymentRecordExt.paymentRecord.trade_time != null ? Util.getTimeItems(paymentRecordExt.paymentRecord.trade_time) : null;
            holder.time.setText(dateItems != null ? String.format("%02d-%02d %02d:%02d:%02d", dateItems[1], dateItems[2],
                    dateItems[3], dateItems[4], dateItems[5]) : "");
        } else {
            holder.time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    /**
     * Matches by identity against the TradeType constants. An unlisted type gives null, which
     * TextView.setText shows as empty text.
     */
    private String getPayFor(TradeType type) {
        String payFor = null;
        if (TradeType.Consume == type) {
            payFor = "消费";
        } else if (TradeType.TransferIn == type) {
            payFor = "转入";
        } else if (TradeType.TransferOut == type) {
            payFor = "转出";
        } else if (TradeType.Income == type) {
            payFor = "收益";
        } else if (TradeType.Grant == type) {
            payFor = "发放";
        }
        return payFor;
    }

    /**
     * Returns the failure text for "FAILED" or "fail", the processing text for "PROCESSING", and
     * "" for anything else. type must not be null, since equals is called on it.
     */
    private String getPayStatus(String type) {
        String payFor = "";
        if (type.equals("FAILED") || type.equals("fail")) {
            payFor = "交易失败";
        } else if (type.equals("PROCESSING")) {
            payFor = "处理中";
        }
        return payFor;
    }

    static class TradeRecordViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView time;
        TextView status;
        TextView amount;

        TradeRecordViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}

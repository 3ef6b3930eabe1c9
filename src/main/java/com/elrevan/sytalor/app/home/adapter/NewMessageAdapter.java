/*
 * Binds AxfMessage items into rows for a ListRecyclerView, each showing a title, a time and an
 * unread marker. Each bind looks up its views and checks the message id against the read-message
 * string from App.mAxLoginSp. It then reformats the message's yyyyMMddHHmmss time as HH:mm for
 * today, or as month, day and time otherwise. Callers fill the backing list through getData.
 */
package com.elrevan.sytalor.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtaza.modellib.thrift.message.AxfMessage;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewMessageAdapter extends ListRecyclerView.BaseAdapter {

    private List<AxfMessage> data = new ArrayList<>();

    public List<AxfMessage> getData() {
        return data;
    }

    @Override
    public AxfMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_message, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tv_date = (TextView) holder.itemView.findViewById(R.id.tv_date);
        View tv_has_new_message = holder.itemView.findViewById(R.id.tv_has_new_msg);
        AxfMessage mes = getItem(position);
        tv_title.setText(mes.title);
        // INVISIBLE rather than GONE keeps the marker's space reserved, so the row layout does not
        // shift between read and unread messages.
        tv_has_new_message.setVisibility(isReade(mes.id) ? View.INVISIBLE : View.VISIBLE);

        try {
            // If mes.time fails to parse, the exception is only printed and tv_date is left
            // without new text.
            Date data = new SimpleDateFormat("yyyyMMddHHmmss").parse(mes.time);
            // This compares raw strings: a time whose first eight digits equal today's yyyyMMdd
            // shows only hour and minute, so a time part of 093000 becomes 09:30.
            if (mes.time.startsWith(getTimeString(new Date(), "yyyyMMdd"))) { //今天的时间转换为"HH:mm"
                tv_date.setText(getTimeString(data, "HH:mm"));
            } else {
                tv_date.setText(getTimeString(data, "MM月dd日 HH:mm"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否读取
     */
    private boolean isReade(String id) {
        // This is a plain substring test over the stored string, and an empty or null store makes
        // every message unread.
        String readStr = App.mAxLoginSp.getReadMessages();
        if (TextUtils.isEmpty(readStr)) {
            return false;
        } else {
            return readStr.contains(id);
        }
    }

    private String getTimeString(Date date, String format) {
        // Builds a new formatter on each call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

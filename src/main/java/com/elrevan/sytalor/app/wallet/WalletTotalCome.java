/*
 * Shows the income records of the last 30 days, along with their total. onCreate binds the views
 * and loads the records with a page size of 100, then reloads them on pull-to-refresh.
 * get_income_records sends a signed request with only the date range. Its main-thread callback
 * acts only when the response code is "AS0000". The callback parses total_amt as a float to choose
 * between the amount and a placeholder. If records came back, it fills the list. If none did, it
 * hides the list and shows a transfer-in prompt, whose button opens WalletRechargeActivity and
 * closes this screen.
 */
package com.elrevan.sytalor.app.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.WalletService;
import com.google.gson.Gson;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.SwipeRefreshAndLoadMoreLayout;
import com.elrevan.sytalor.app.wallet.adapter.WalletTotalComeAdapter;
import com.elrevan.sytalor.app.wallet.eaccount.IncomeRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收益记录界面
 */
@Deprecated
public class WalletTotalCome extends Activity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_total_income)
    TextView tvTotalIncome;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.swipeView)
    SwipeRefreshAndLoadMoreLayout swipeView;
    @Bind(R.id.zhuanru)
    Button zhuanru;
    @Bind(R.id.ll_zhuanru)
    LinearLayout llZhuanru;
    @Bind(R.id.tv_info)
    TextView tvInfo;
    /**
     * Page number, set back to 1 on every refresh.
     */
    private int index = 1;
    /**
     * Replaced by a new adapter for each response that has records.
     */
    private WalletTotalComeAdapter totalComeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_total_come_activity);
        ButterKnife.bind(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setHasFixedSize(true);
        // Both ends of the range come from the static helpers at the bottom, so the window is
        // always the 30 days up to this moment.
        get_income_records(getOldDate(-30), getDate(), index, 100);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                index = 1;
                get_income_records(getOldDate(-30), getDate(), index, 100);
            }
        });
    }

    /**
     * Asynchronous, with no return value; every visible change happens in onNext once the reply
     * arrives on the main thread.
     */
    public void get_income_records(String start_date, String end_date, int index, int page_size) {
        RetrofitFactory.setBaseUrl("https://appserver-v2.wallet.example/app-service/2.0.5/");
        Map<String, Object> args = new HashMap<>();
        args.put("start_date", start_date);
        args.put("end_date", end_date);
        // The params map is built twice from the same args, once for the payload and once as input
        // to getSign, so both carry the same values.
        ApiFactory.getFactory().create(WalletService.class).get_income_records(NetUtils.getRequestParams(WalletTotalCome.this, args), NetUtils.getSign(NetUtils.getRequestParams(WalletTotalCome.this, args)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(WalletTotalCome.this, true, null) {
            @Override
            public void onNext(Object s) {
                // toJson on a String wraps it as a JSON string literal, so quotes in the logged
                // response appear escaped.
                Log.d("SSH", "onNext: " + new Gson().toJson(s.toString()));
                // Spinners stop for every reply, including ones with a code other than "AS0000".
                if (swipeView != null) {
                    swipeView.setRefreshing(false);
                    swipeView.setLoading(false);
                }
                IncomeRecordResponse response = new Gson().fromJson(s.toString(), IncomeRecordResponse.class);
                // Any other code leaves the total, list and prompt as they were.
                if (response.resp.resp_code.equals("AS0000")) {
                    try {
                        // A total that parses to zero, such as "0.00", shows the no-income
                        // placeholder; "12.34" shows as "12.34¥"; text that is not a number falls
                        // to the catch and also shows the placeholder.
                        if (Float.parseFloat(response.total_amt) == 0) {
                            tvTotalIncome.setText("--暂无收益--");
                        } else {
                            tvTotalIncome.setText(response.total_amt + "¥");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        tvTotalIncome.setText("--暂无收益--");
                    }
                    // With at least one record, a new adapter is built directly on the response's
                    // list.
                    if (response.income_infos.size() > 0) {
                        totalComeAdapter = new WalletTotalComeAdapter(WalletTotalCome.this, response.income_infos, new int[]{R.layout.wallet_tootal_come_item});
                        recyclerview.setAdapter(totalComeAdapter);
                        totalComeAdapter.notifyDataSetChanged();
                    } else {
                        // The swipe layout and the list are hidden together, and nothing in this
                        // class shows them again, so after an empty result pull-to-refresh is gone
                        // for the life of this screen.
                        swipeView.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.GONE);
                        llZhuanru.setVisibility(View.VISIBLE);
                        try {
                            // The prompt text depends on the total. A zero or unparseable total
                            // gives the plain invitation. A non-zero total with no records in the
                            // window gives the message about no income in the last 30 days.
                            if (Float.parseFloat(response.total_amt) == 0) {
                                tvInfo.setText("立即转入享收益吧");
                            } else {
                                tvInfo.setText("近30天都没有收益哦，立即转入享收益吧");
                            }
                        } catch (NumberFormatException e) {
                            tvInfo.setText("立即转入享收益吧");
                        }
                        // Set on every empty response, each time replacing the previous listener.
                        zhuanru.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishing right after starting the recharge screen means Back
                                // from there skips this screen.
                                startActivity(new Intent(WalletTotalCome.this, WalletRechargeActivity.class));
                                finish();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Moves today's date by distanceDay days and keeps the time of day; lenient Calendar rolls a
     * negative day into the earlier month, so -30 on day 10 ends up in the previous month. The
     * output is yyyyMMddHHmmss.
     */
    public static String getOldDate(int distanceDay) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMddHHmmss");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }

    /**
     * Current local time in yyyyMMddHHmmss; reassigning DATE to itself has no effect.
     */
    public static String getDate() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMddHHmmss");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE));
        Date endDate = null;
        try {
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }

    /**
     * Gson target whose field names must match the reply's JSON keys; total_amt stays text and is
     * parsed only where shown.
     */
    public static class IncomeRecordResponse {
        public com.obtaza.modellib.thrift.base.BaseResponse resp;
        public List<IncomeRecord> income_infos;
        public String total_amt;
    }
}

/*
 * Shows the product-info records for the last 30 days in a vertical list, with the first record's
 * ten_thousand_gains value as the headline. onCreate binds the views, requests the data once, and
 * asks again whenever the user pulls to refresh. get_product_info sends a signed request carrying
 * only start_date and end_date. The work runs on a new thread, and the result is delivered on the
 * main thread. There, onNext copies the records into the shared productInfos list and attaches a
 * fresh adapter. The date helpers build both ends of the range in yyyyMMddHHmmss form.
 */
package com.elrevan.sytalor.app.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.google.gson.Gson;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.SwipeRefreshAndLoadMoreLayout;
import com.elrevan.sytalor.app.wallet.adapter.WalletTenAdapter;
import com.elrevan.sytalor.app.wallet.eaccount.ProductInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class WalletTenActivity extends Activity {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.swipeView)
    SwipeRefreshAndLoadMoreLayout swipeView;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_total_income)
    TextView tvTotalIncome;
    /**
     * Shared by every adapter created in onNext. Each non-empty response replaces its contents.
     */
    private List<ProductInfo> productInfos;
    /**
     * Replaced by a new instance on every non-empty response.
     */
    private WalletTenAdapter walletTenAdapter;
    /**
     * Page number, reset to 1 before each pull-to-refresh reload.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_ten_activity);
        ButterKnife.bind(this);
        productInfos = new ArrayList<ProductInfo>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setHasFixedSize(true);
        // Range runs from this moment 30 days back to now, both formatted as yyyyMMddHHmmss.
        String start_date = getOldDate(-30);
        String end_date = getDate();
        // Initial load asks for page 1 with a page size of 20, the same values the refresh
        // listener uses.
        get_product_info(start_date, end_date, index, 20);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                index = 1;
                get_product_info(getOldDate(-30), getDate(), index, 20);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs asynchronously and returns at once; results land in onNext on the main thread and
     * replace the list only when at least one record comes back.
     */
    public void get_product_info(String start_date, String end_date, int index, int page_size) {
        RetrofitFactory.setBaseUrl("https://appserver-v2.wallet.example/app-service/2.0.5/");
        Map<String, Object> args = new HashMap<>();
        args.put("start_date", start_date);
        args.put("end_date", end_date);
        // The same args map is turned into request params twice, once as the payload and once as
        // input to getSign, so the signature covers exactly what is sent.
        ApiFactory.getFactory().create(WalletService.class).get_product_info(NetUtils.getRequestParams(this, args), NetUtils.getSign(NetUtils.getRequestParams(this, args)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(this, true, null) {
            @Override
            public void onNext(Object s) {
                // Both the refresh and the load-more spinners stop as soon as any response
                // arrives, before it is parsed.
                if (swipeView != null) {
                    swipeView.setRefreshing(false);
                    swipeView.setLoading(false);
                }
                // The raw response object is turned back into text and parsed by Gson; JSON keys
                // must match the field names of ProductInfoResponse.
                ProductInfoResponse response = new Gson().fromJson(s.toString(), ProductInfoResponse.class);
                // An empty list leaves the previous headline and rows on screen.
                if (response.product_infos.size() > 0) {
                    tvTotalIncome.setText(response.product_infos.get(0).ten_thousand_gains + " ¥");
                    // Clearing and refilling keeps the same list instance that earlier adapters
                    // were given.
                    productInfos.clear();
                    productInfos.addAll(response.product_infos);
                    walletTenAdapter = new WalletTenAdapter(WalletTenActivity.this, productInfos, new int[]{R.layout.wallet_ten_item});
                    recyclerview.setAdapter(walletTenAdapter);
                    walletTenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted() {
                // Stops the spinners again when the stream completes.
                super.onCompleted();
                if (swipeView != null) {
                    swipeView.setRefreshing(false);
                    swipeView.setLoading(false);
                }
            }
        });
    }

    /**
     * Shifts today's date by distanceDay days and keeps the current time of day. Calendar is
     * lenient, so an out-of-range day rolls into the neighbouring month: on day 10 with
     * distanceDay -30, the day becomes -20 and lands about three weeks into the previous month.
     * The format-then-parse round trip drops milliseconds, and the returned text matches
     * formatting the shifted time directly.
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
     * Returns the current local time as yyyyMMddHHmmss; setting DATE to its own value changes
     * nothing.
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
     * Gson target for the product-info reply; only product_infos is read here.
     */
    public static class ProductInfoResponse {
        public BaseResponse resp;
        public List<ProductInfo> product_infos;
    }
}

/*
 * Builds the request for one page of wallet trade records, signs it and calls get_trade_records on
 * the io scheduler. The parsed page is delivered to the view's setPayList2 on the ui scheduler.
 * The constructor registers the presenter with the view, and errors go to BaseSubscriber, which is
 * given the context and the view.
 */
package com.elrevan.sytalor.app.me.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.google.gson.Gson;
import com.elrevan.axutil.BaseSchedulerProvider;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.me.contract.IMePayListContract;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.wallet.eaccount.TradeType;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the wallet's trade records (WalletService.get_trade_records) page by page for the view.
 */
public class MePayListPresenter implements IMePayListContract.IMePayListPresenter {

    private Context mContext;
    private IMePayListContract.IMePayListView mView;
    private BaseSchedulerProvider mSchedulerProvider;

    public MePayListPresenter(Context context, IMePayListContract.IMePayListView view, BaseSchedulerProvider schedulerProvider) {
        this.mContext = context;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        // Constructing the presenter is enough to wire it, so the view must be ready to take
        // setPresenter during construction.
        mView.setPresenter(this);
    }

    /**
     * Empty dates mean no date filter. trade_type is the type's label ("转入", "转出", "消费",
     * "发放"); any other label asks for every type.
     */
    @Override
    public void loadPayList2(String start_date, String end_date, String page_index, String page_size, String trade_type) {
        Map<String, Object> map = new HashMap<>();
        // end_date is sent only with a non-empty start_date; an end date given alone is dropped,
        // and a start date with a null end sends a null end_date.
        if (!TextUtils.isEmpty(start_date)) {
            map.put("start_date", start_date);
            map.put("end_date", end_date);
        }
        map.put("page_index", page_index);
        map.put("page_size", page_size);
        // Example: the label that maps to Consume puts TradeType.Consume in the map, while an
        // empty or unknown label adds no trade_type key.
        TradeType type = tradeType(trade_type);
        if (type != null) {
            map.put("trade_type", type);
        }
        // The sign is computed over the exact params string that is sent, so params must not
        // change between getRequestParams and getSign.
        String params = NetUtils.getRequestParams(mContext, map);
        ApiFactory.getFactory().create(WalletService.class)
                .get_trade_records(params, NetUtils.getSign(params))
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new BaseSubscriber<Object>(mContext, false, mView) {
                    @Override
                    public void onNext(Object o) {
                        // The untyped response is read by parsing its toString as JSON into
                        // TradeRecordsResponse; a missing trade_records becomes an empty list, so
                        // setPayList2 gets no null from this path.
                        TradeRecordsResponse response = new Gson().fromJson(o.toString(), TradeRecordsResponse.class);
                        mView.setPayList2(response.trade_records != null ? response.trade_records : new ArrayList<WalletTradeRecord>());
                    }
                });
    }

    /**
     * Only an exact match counts; null or any other label returns null, which loadPayList2 reads
     * as no type filter.
     */
    private static TradeType tradeType(String label) {
        if ("转入".equals(label)) {
            return TradeType.TransferIn;
        } else if ("转出".equals(label)) {
            return TradeType.TransferOut;
        } else if ("消费".equals(label)) {
            return TradeType.Consume;
        } else if ("发放".equals(label)) {
            return TradeType.Grant;
        }
        return null;
    }

    /**
     * Gson target of get_trade_records.
     */
    static class TradeRecordsResponse {
        public BaseResponse resp;
        public List<WalletTradeRecord> trade_records;
    }
}

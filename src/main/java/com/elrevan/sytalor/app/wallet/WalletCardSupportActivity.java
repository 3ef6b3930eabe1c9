/*
 * Lists the banks supported for wallet cards together with their limits. onCreate sets up a
 * vertical list and calls bankLimit, which requests the limits. On a success code, showBanks
 * installs an adapter that draws each bank's name and two amounts. The list is loaded once, in
 * onCreate.
 */
package com.elrevan.sytalor.app.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalsarix.adapter.RecyclerAdapter;
import com.dalsarix.adapter.RecyclerAdapterHelper;
import com.obtaza.modellib.service.PaymentService;
import com.obtaza.modellib.thrift.payment.BankLimit;
import com.google.gson.Gson;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.home.HomePresenter;
import com.elrevan.sytalor.app.utils.NetUtils;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The banks a wallet card may be of, with their limits (bankLimit).
 */
public class WalletCardSupportActivity extends BaseRealmActionBarActivity {

    /**
     * Set in onCreate before bankLimit is called, so it is assigned by the time showBanks runs.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected int getContentViewId() {
        // The layout must contain R.id.recyclerview, which onCreate casts to RecyclerView.
        return R.layout.wallet_card_support_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankLimit();
    }

    private void bankLimit() {
        // The request sends no fields of its own; getRequestParams is called twice on this empty
        // map, once for the body and once for the sign.
        HashMap<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(PaymentService.class)
                .bankLimit(NetUtils.getRequestParams(this, map), NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        HomePresenter.BankResponse response = new Gson().fromJson(o.toString(), HomePresenter.BankResponse.class);
                        // With any other code no adapter is set, so the list stays empty and no
                        // message is shown.
                        if (response.resp.resp_code.equals("AS0000")) {
                            showBanks(response.limit.bank_infos);
                        }
                    }
                });
    }

    private void showBanks(List<BankLimit> banks) {
        // Each call replaces the adapter with a new one over the given list.
        mRecyclerView.setAdapter(new RecyclerAdapter<BankLimit>(this, banks, R.layout.wallet_card_support_item) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, BankLimit item) {
                helper.setText(R.id.bank_name, item.name);
                // wallet_bank_limit receives lpt_amt and then lpd_amt as its two format arguments,
                // in that order.
                helper.setText(R.id.bank_limit, getString(R.string.wallet_bank_limit, item.lpt_amt, item.lpd_amt));
            }
        });
    }
}

/*
 * Shows a confirmation screen after a wallet is opened: it plays a GIF and offers two buttons. One
 * button asks WalletService for wallet index info on a new thread and handles the reply on the
 * main thread. If the reply code matches, it stores the data in App.walletIndexData, opens
 * WalletRechargeActivity and closes this screen. The other button and the action bar's right
 * button simply close the screen.
 */
package com.elrevan.sytalor.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.WalletService;
import com.google.gson.Gson;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.GifView;
import com.elrevan.sytalor.app.wallet.eaccount.WalletIndexResponse;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletOpenSucActivity extends BaseRealmActionBarActivity {

    @Bind(R.id.gif_view)
    GifView gifView;
    @Bind(R.id.type)
    TextView type;
    @Bind(R.id.zhuanru)
    Button zhuanru;
    @Bind(R.id.zanbu)
    Button zanbu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @Bind fields here, so the GIF and listener setup must come after
        // this call.
        ButterKnife.bind(this);
        gifView.setMovieResource(R.raw.pay_suc);
        zhuanru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_wallet_index_info();
            }
        });
        zanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_open_suc_activity;
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public String getRightButtonText() {
        return "完成";
    }

    @Override
    public void onRightButtonClick(View view) {
        finish();
    }

    public void get_wallet_index_info() {
        // The base URL is set before ApiFactory creates the service on the next line, so that
        // service uses this address.
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The params map stays empty; getRequestParams is called twice, once for the request
        // itself and once as the input to getSign.
        ApiFactory.getFactory().create(WalletService.class).get_wallet_index_info(NetUtils.getRequestParams(WalletOpenSucActivity.this, params), NetUtils.getSign(NetUtils.getRequestParams(WalletOpenSucActivity.this, params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, false, null) {
                    @Override
                    public void onNext(Object o) {
                        // The reply object is turned back into text with toString and parsed by
                        // Gson into WalletIndexResponse.
                        WalletIndexResponse resp = new Gson().fromJson(o.toString(), WalletIndexResponse.class);
                        // Only code AS0000 stores the data and moves on; any other code leaves
                        // this screen open with nothing changed.
                        if(resp.resp.resp_code.equals("AS0000")){
                            App.walletIndexData = resp.wallet_index;
                            startActivity(new Intent(WalletOpenSucActivity.this,WalletRechargeActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors get only BaseSubscriber's handling; the screen stays open.
                        super.onError(e);
                    }
                });
    }
}

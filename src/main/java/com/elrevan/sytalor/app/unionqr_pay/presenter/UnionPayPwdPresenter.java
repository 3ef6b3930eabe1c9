/*
 * Sends the three payment-password requests to PaymentService and returns each reply to the view.
 * Every call builds an argument map, wraps it into signed JSON through NetUtils, runs the request
 * on a new thread and parses the reply with Gson. Each parsed reply goes to one view callback on
 * the main thread.
 */
package com.elrevan.sytalor.app.unionqr_pay.presenter;

import android.content.Context;

import com.obtaza.modellib.service.PaymentService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.unqr.RealName;
import com.google.gson.Gson;
import com.elrevan.secure.SecureLocal;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.unionqr_pay.contract.IunionPayPwdContract;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.wallet.eaccount.VerifyPayPwdResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The payment password against PaymentService: getPaymentConfig tells whether one is set,
 * setPayPwd sets it and verifyPayPwd checks it. The password leaves only through
 * SecureLocal.encodeMessageField.
 */
public class UnionPayPwdPresenter implements IunionPayPwdContract.IJudgePayPwdPresenter {

    private Context mContext;
    private IunionPayPwdContract.IJudgePayPwd mView;

    public UnionPayPwdPresenter(Context context, IunionPayPwdContract.IJudgePayPwd view) {
        this.mContext = context;
        this.mView = view;
        // The view receives this presenter here, so it can start calls as soon as the constructor
        // returns.
        mView.setPresenter(this);
    }

    @Override
    public void JudgePayPwd() {
        Map<String, Object> map = new HashMap<>();
        // Here the params text is built twice, once to send and once to sign. The request only
        // verifies when both builds give the same JSON.
        ApiFactory.getFactory().create(PaymentService.class)
                .getPaymentConfig(NetUtils.getRequestParams(mContext, map), NetUtils.getSign(NetUtils.getRequestParams(mContext, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext, false, mView) {
                    @Override
                    public void onNext(Object o) {
                        // The reply is parsed from o.toString(), so it must print as JSON. A
                        // missing config key leaves response.config null, and that null is passed
                        // on to judgePayPwdResult.
                        UnionQrMainPresenter.GetPaymentConfigResponse response = new Gson().fromJson(o.toString(), UnionQrMainPresenter.GetPaymentConfigResponse.class);
                        mView.judgePayPwdResult(response.config);
                    }
                });
    }

    @Override
    public void setPayPwd(String pwd) {
        Map<String, Object> map = new HashMap<>();
        // The password becomes UTF-8 bytes and passes through SecureLocal.encodeMessageField
        // before it enters the map. A null pwd throws here, before any request is sent.
        map.put("pay_password", SecureLocal.encodeMessageField(pwd.getBytes(StandardCharsets.UTF_8)));
        // params is built once and reused for the signature, so the sent text and the signed text
        // are the same string.
        String params = NetUtils.getRequestParams(mContext, map);
        ApiFactory.getFactory().create(PaymentService.class)
                .setPayPwd(params, NetUtils.getSign(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext, true, mView) {
                    @Override
                    public void onNext(Object o) {
                        ResultResponse response = new Gson().fromJson(o.toString(), ResultResponse.class);
                        mView.setPayPwdResult(response.resp);
                    }
                });
    }

    @Override
    public void verifyPayPwd(String pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("pay_password", SecureLocal.encodeMessageField(pwd.getBytes(StandardCharsets.UTF_8)));
        String params = NetUtils.getRequestParams(mContext, map);
        ApiFactory.getFactory().create(PaymentService.class)
                .verifyPayPwd(params, NetUtils.getSign(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext, true, mView) {
                    @Override
                    public void onNext(Object o) {
                        VerifyPayPwdResponse response = new Gson().fromJson(o.toString(), VerifyPayPwdResponse.class);
                        // Both values come straight from VerifyPayPwdResponse without checking
                        // resp, so a reply lacking them still reaches the view with whatever Gson
                        // left unset.
                        mView.verifyPayPwdResult(response.is_match, response.left_retry_count);
                    }
                });
    }

    /**
     * Gson target of a reply that carries only its resp.
     */
    static class ResultResponse {
        /**
         * The field name must match the reply's JSON key resp for Gson to fill it.
         */
        public BaseResponse resp;
    }

    /**
     * Gson target of CustomerService.getRealNameQR.
     */
    public static class getRealNameResponse {
        public BaseResponse resp;
        /**
         * realname must match the JSON key of the same name. Gson leaves it null when the reply
         * lacks that key.
         */
        public RealName realname;
    }
}

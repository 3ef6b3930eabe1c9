/*
 * Retrofit generates the implementation of this interface. With its RxJava adapter, each call
 * sends its request only when the returned Observable is subscribed. Every method sends the same
 * two form fields, so the @POST path alone picks the endpoint. Renaming a method leaves the
 * endpoint unchanged, while editing its path string moves it.
 */
package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The wallet: opening, money in and out, income and the bank card.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface WalletService {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     * A leading slash would replace that path with the host root.
     */
    @FormUrlEncoded
    @POST("can_open_wallet")
    Observable<String> can_open_wallet(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_wallet_index_info")
    Observable<String> get_wallet_index_info(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_transfer_in_pre_data")
    Observable<String> get_transfer_in_pre_data(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_trade_limit")
    Observable<String> get_trade_limit(@Field("params") String params, @Field("sign") String sign);

    /**
     * transfer_in and transfer_out send identical fields, so which one runs depends only on the
     * path.
     */
    @FormUrlEncoded
    @POST("transfer_in")
    Observable<String> transfer_in(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("transfer_out")
    Observable<String> transfer_out(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_transfer_status")
    Observable<String> get_transfer_status(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_trade_records")
    Observable<String> get_trade_records(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_product_info")
    Observable<String> get_product_info(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_income_records")
    Observable<String> get_income_records(@Field("params") String params, @Field("sign") String sign);

    /**
     * This is a form-encoded post, not multipart, so any photo data must travel inside the params
     * text.
     */
    @FormUrlEncoded
    @POST("upload_credential_photo")
    Observable<String> upload_credential_photo(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("update_identity_info_and_realname")
    Observable<String> update_identity_info_and_realname(@Field("params") String params, @Field("sign") String sign);

    /**
     * This form has the same shape as LoginService.getVerCode but goes to its own path under this
     * service's base URL.
     */
    @FormUrlEncoded
    @POST("send_security_code")
    Observable<String> send_security_code(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("exchange_card")
    Observable<String> exchange_card(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("commit_risk_answer")
    Observable<String> commit_risk_answer(@Field("params") String params, @Field("sign") String sign);
}

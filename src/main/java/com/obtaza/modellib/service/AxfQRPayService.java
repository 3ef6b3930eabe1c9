package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The QR-pay account.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface AxfQRPayService {

    @FormUrlEncoded
    @POST("get_account_info")
    Observable<String> get_account_info(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("open_account")
    Observable<String> open_account(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_customer_types")
    Observable<String> get_customer_types(@Field("params") String params, @Field("sign") String sign);
}

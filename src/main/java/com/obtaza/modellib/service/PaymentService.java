package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Payment settings and bank limits.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface PaymentService {

    @FormUrlEncoded
    @POST("getPaymentConfig")
    Observable<String> getPaymentConfig(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("bankLimit")
    Observable<String> bankLimit(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("setPinFree")
    Observable<String> setPinFree(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("setPayPwd")
    Observable<String> setPayPwd(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("verifyPayPwd")
    Observable<String> verifyPayPwd(@Field("params") String params, @Field("sign") String sign);
}

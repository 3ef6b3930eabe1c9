package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The campus-card account.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface EcardService {

    @FormUrlEncoded
    @POST("openEcard")
    Observable<String> openEcard(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("getEcard")
    Observable<String> getEcard(@Field("params") String params, @Field("sign") String sign);
}

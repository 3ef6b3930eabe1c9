package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * School messages and advertises.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface MessageService {

    @FormUrlEncoded
    @POST("getMsg")
    Observable<String> getMsg(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("getAdvertises")
    Observable<String> getAdvertises(@Field("params") String params, @Field("sign") String sign);
}

package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The me tab: customer and upload grants.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface MeService {

    @FormUrlEncoded
    @POST("getCustomer")
    Observable<String> getCustomer(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("getQiNiuAccess")
    Observable<String> getQiNiuAccess(@Field("params") String params, @Field("sign") String sign);
}

package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Mobile status and SMS security codes before signing in.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface LoginService {

    @FormUrlEncoded
    @POST("getLoginStatus")
    Observable<String> getLoginStatus(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("getVerCode")
    Observable<String> getVerCode(@Field("params") String params, @Field("sign") String sign);
}

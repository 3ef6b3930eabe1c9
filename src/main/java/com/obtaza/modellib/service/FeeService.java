package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The school-fee account.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface FeeService {

    @FormUrlEncoded
    @POST("openFeeAccount")
    Observable<String> openFeeAccount(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("getNewStudentFees")
    Observable<String> getNewStudentFees(@Field("params") String params, @Field("sign") String sign);
}

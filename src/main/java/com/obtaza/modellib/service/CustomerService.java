/*
 * Declares twelve Retrofit POST calls that share one shape: two form fields, params and sign, and
 * an Observable of the reply body as a String. The calls run from reading the customer and its
 * e-accounts to committing protocols and binding or unbinding outside accounts. Retrofit builds
 * the implementation, and each @POST path is resolved against the base URL of the Retrofit
 * instance that creates it.
 */
package com.obtaza.modellib.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The customer, its e-accounts, protocols and linked third-party accounts.
 * Each method posts the request params (JSON, from NetUtils.getRequestParams) and their sign
 * to the method's own path under the base URL, and emits the reply's JSON text.
 */
public interface CustomerService {

    @FormUrlEncoded
    @POST("getCustomer")
    Observable<String> getCustomer(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_eaccounts")
    Observable<String> get_eaccounts(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("getRealNameQR")
    Observable<String> getRealNameQR(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_protocol_by_no")
    Observable<String> get_protocol_by_no(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("commit_protocol")
    Observable<String> commit_protocol(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("bind_third_party_account")
    Observable<String> bind_third_party_account(@Field("params") String params, @Field("sign") String sign);

    /**
     * This call and bind_third_party_account send the same two fields, so the server tells them
     * apart only by the path.
     */
    @FormUrlEncoded
    @POST("register_bind_third_party_account")
    Observable<String> register_bind_third_party_account(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_third_party_user_info")
    Observable<String> get_third_party_user_info(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("get_ali_authorization_param")
    Observable<String> get_ali_authorization_param(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("center_bind_wx_account")
    Observable<String> center_bind_wx_account(@Field("params") String params, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("center_bind_ali_account")
    Observable<String> center_bind_ali_account(@Field("params") String params, @Field("sign") String sign);

    /**
     * A Retrofit Observable sends nothing until it is subscribed, and each new subscription sends
     * the request again.
     */
    @FormUrlEncoded
    @POST("unbind_third_party_account")
    Observable<String> unbind_third_party_account(@Field("params") String params, @Field("sign") String sign);
}

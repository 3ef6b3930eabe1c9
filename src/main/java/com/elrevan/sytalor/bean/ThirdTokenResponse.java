/*
 * Holds a BaseResponse, an AccountStatus and a token string as fields.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;

public class ThirdTokenResponse {
    public BaseResponse resp;
    public AccountStatus status;
    public String token;
}

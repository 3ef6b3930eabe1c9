/*
 * Holds a BaseResponse and a list of ThirdUserInfo entries as fields.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;

import java.util.List;

public class ThirdUserInfoResponse {
    public BaseResponse resp;
    public List<ThirdUserInfo> user_info;

}

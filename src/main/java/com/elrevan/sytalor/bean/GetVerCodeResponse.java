/*
 * Holds a BaseResponse and a code string as public fields.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;

public class GetVerCodeResponse {
    public BaseResponse resp;
    public String code;
}

/*
 * Holds a BaseResponse and a MobileStatus as public fields, nothing more.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.customer.MobileStatus;

public class MobileStatusResponse {
    public BaseResponse resp;
    public MobileStatus status;
}

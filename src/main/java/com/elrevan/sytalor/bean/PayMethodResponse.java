/*
 * Holds a list of PayMethod entries and a BaseResponse as public fields.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.base.PayMethod;

import java.util.List;

public class PayMethodResponse {
    public List<PayMethod> pay_methods;
    public BaseResponse resp;
}

/*
 * Holds a BaseResponse and a PaymentOrder as public fields, without behavior.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.payment.PaymentOrder;

public class PayOderResponse {
    public BaseResponse resp;
    public PaymentOrder order;
}

/*
 * Generic payment request whose type parameter gives channel_request_data and request_data one
 * shared payload type, plus amount, PayFor and PayMethod.
 */
package com.sytalor.axpay.modle;

import com.obtaza.modellib.thrift.base.PayMethod;

import java.io.Serializable;

import thrift.auto_gen.axinpay_common.PayFor;

public class PayRequest<T> implements Serializable {
    public T channel_request_data;
    public T request_data;
    public String amount;
    public PayFor pay_for;
    public PayMethod pay_method;
}

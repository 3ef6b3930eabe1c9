/*
 * Serializable record of one payment: its PayMethod, fee name, channel order number, payment
 * amount and fee time as strings, pay info and business serial number.
 */
package com.sytalor.axpay.modle;

import com.obtaza.modellib.thrift.base.PayMethod;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    public PayMethod pay_method;
    public String fee_name;
    public String channel_orderno;
    public String payment_amt;
    public String fee_time;
    public String pay_info;
    //（流水号）个金交易业务流水编号；对公完成后，保存对公支付的流水号
    public String businessOrderNo;
}

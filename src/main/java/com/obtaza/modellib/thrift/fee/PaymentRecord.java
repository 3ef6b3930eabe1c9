/*
 * Serializable record of one fee payment. pay_channel is only a string, while pay_method carries
 * the whole PayMethod. Amounts and times are text.
 */
package com.obtaza.modellib.thrift.fee;

import com.obtaza.modellib.thrift.base.PayMethod;

import java.io.Serializable;

public class PaymentRecord implements Serializable {
    public String pay_channel;
    public PayMethod pay_method;
    public String order_no;
    public String payfor;
    public String trade_summary;
    public String order_time;
    public String order_status;
    public String order_status_desc;
    public String pay_time;
    public String pay_amt;
    public String pay_remark;
    public String orig_amt;
}

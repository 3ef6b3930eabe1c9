package com.sytalor.axpay.modle;

import java.io.Serializable;

/**
 *
 * 非直连通道支付
 */
public class PayCashierRequestData implements Serializable{
    /**
     * All fields are public strings with no checks; amt is in yuan as text and is not parsed here.
     */
    public String amt;//支付金额(元)
    public String ax_merchant_no;//	商户号
    public String order_no;//订单号
    public String front_notify_url;//前台回调地址
    public String back_notify_url;//后台回调地址
    public String trade_summary;//商户订单主题
    public String payment_record_url;//支付记录
    //业务类型
    public String business_channel;
}

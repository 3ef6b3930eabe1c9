package com.obtaza.modellib.thrift.base;

import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.obtaza.modellib.thrift.unqr.UPBankCard;

import java.io.Serializable;

/**
 * One way to pay: a channel, with its bank card and config where the channel has them.
 */
public class PayMethod implements Serializable {
    public boolean is_recommended;
    public boolean is_default;
    public String ax_merchant_no;
    public String merchant_id;
    public String merchant_code;
    public String channel;
    public PaymentConfig payment_config;
    public String promotion_hint;
    public UPBankCard card;
    public String assistance_hint;
}

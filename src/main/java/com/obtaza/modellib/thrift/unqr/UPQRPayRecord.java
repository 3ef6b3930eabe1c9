/*
 * Serializable record whose nested UPCoupon and UPBankCard types are Serializable as well.
 * couponInfo is null until assigned, so check it before iterating. Amounts and times are text.
 */
package com.obtaza.modellib.thrift.unqr;

import java.io.Serializable;
import java.util.List;

/**
 * One UnionPay QR payment; amounts are text.
 */
public class UPQRPayRecord implements Serializable {
    public String qr_code;
    public String status;
    public String amount;
    public String orig_amt;
    public String merchant_id;
    public String merchant_name;
    public List<UPCoupon> couponInfo;
    public String order_no;
    public String order_time;
    public String order_type;
    public String voucher_num;
    public UPBankCard card;
    public String mode;
}

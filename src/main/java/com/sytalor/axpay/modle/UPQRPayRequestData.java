/*
 * Holds tn, bank card id, QR code, payer comments, a UPCoupon list and two string amounts, amt and
 * orig_amt.
 */
package com.sytalor.axpay.modle;

import com.obtaza.modellib.thrift.unqr.UPCoupon;

import java.util.ArrayList;

public class UPQRPayRequestData {
    public String tn;
    public String bank_card_id;
    public String amt;
    public String orig_amt;
    public String qr_code;
    public ArrayList<UPCoupon> coupons;
    public String payer_comments;
}

package com.obtaza.modellib.thrift.unqr;

import java.io.Serializable;

/**
 * A UnionPay QR order as the QR code describes it.
 */
public class UPQROrder implements Serializable {
    public String tn;
    public String amt;
    public int valid_time;
    public String order_time;
    public String order_type;
    public String payee_comments;
}

/*
 * Serializable coupon with a description and offst_amt, both as text.
 */
package com.obtaza.modellib.thrift.payment;

import java.io.Serializable;

public class AxfCouponInfo implements Serializable {
    public String desc;
    public String offst_amt;
}

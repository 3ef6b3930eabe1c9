/*
 * Serializable; group_type is an int here, but text in Fee.
 */
package com.obtaza.modellib.thrift.fee;

import java.io.Serializable;

public class TdtcFeeItems implements Serializable {
    public int group_type;
    public String fees;
    public String min_pay_amount;
}

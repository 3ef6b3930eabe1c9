/*
 * Plain record of an amount, serial and time, all kept as strings.
 */
package com.obtaza.modellib.thrift.fee;

public class PayFeeRecord {
    public String amount;
    public String serial;
    public String time;
}

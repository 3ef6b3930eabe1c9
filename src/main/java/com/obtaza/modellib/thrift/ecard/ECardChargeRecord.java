/*
 * Plain record holding four public string fields, with no behavior.
 */
package com.obtaza.modellib.thrift.ecard;

public class ECardChargeRecord {
    public String amount;
    public String order_no;
    public String time;
    public String status;
}

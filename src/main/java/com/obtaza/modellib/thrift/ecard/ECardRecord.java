/*
 * Plain record holding three public string fields, with no behavior.
 */
package com.obtaza.modellib.thrift.ecard;

public class ECardRecord {
    public String amount;
    public String time;
    public String title;
}

/*
 * Serializable plain record of one sub-item, with amounts held as strings. Its fields match the
 * data fields of SubFee, but it carries no selection state or helper methods.
 */
package com.obtaza.modellib.thrift.fee;

import java.io.Serializable;

public class RecordSubFee implements Serializable {
    public String business_channel; //费用的所属系统
    public String id;
    public String year;
    public String min_pay_amount; //最小交费金额
    public String title;
    public String amount;
    public String deduct_amount;  //减免
    public String paid_amount;    //已缴
    public String refund_amount;   //退费金额
    public boolean is_priority;
    public String total_amount;   //应缴金额
    public String loan_amt;      //贷款金额

}

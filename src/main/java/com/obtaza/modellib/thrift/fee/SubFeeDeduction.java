/*
 * All amounts are text. is_priority is primitive here, unlike Fee's Boolean. isDecuSelect starts
 * false, so every item begins unselected until code sets it.
 */
package com.obtaza.modellib.thrift.fee;

import java.io.Serializable;

/**
 * SubFee's fields plus the deduction choice.
 */
public class SubFeeDeduction implements Serializable {
    public String id;
    public String year;
    public boolean is_priority;
    public String business_channel;
    public String title;
    public String amount;
    public String min_pay_amount;
    public String total_amount;
    public String paid_amount;
    public String refund_amount;
    public String loan_amt;
    public String deduct_amount;
    public boolean isDecuSelect;
}

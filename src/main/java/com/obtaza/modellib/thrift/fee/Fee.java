/*
 * A Serializable fee record. is_priority and is_locked are Boolean objects, so they stay null when
 * unset. Amounts and dates are text.
 */
package com.obtaza.modellib.thrift.fee;

import java.io.Serializable;
import java.util.List;

public class Fee implements Serializable {
    public String id;
    public String year;
    public String group_type;
    public Boolean is_priority;
    public String business_channel;
    public Boolean is_locked;
    public String title;
    public String start_date;
    public String end_date;
    public String amount;
    public String min_pay_amount;
    public String info;
    public String list;
    public List<SubFee> subfees;
}

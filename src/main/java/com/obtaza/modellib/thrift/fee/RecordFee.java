/*
 * Serializable plain record of a fee, with amounts and dates kept as strings, a list of
 * RecordSubFee items and a list of PayMethod entries. Both lists start null, while is_priority and
 * is_locked start false.
 */
package com.obtaza.modellib.thrift.fee;

import com.obtaza.modellib.thrift.base.PayMethod;

import java.io.Serializable;
import java.util.List;

public class RecordFee implements Serializable {
    public String business_channel; //费用的所属系统
    public String id;
    public String list;
    public String year;
    public String min_pay_amount; //最小交费金额
    public String group_type;
    public String title;
    public String info;
    public String amount;
    public String start_date;   //费用的有效开始日期
    public String end_date; //费用的有效结束日期

    public List<RecordSubFee> subfees;  //费用子项信息

    public List<PayMethod> pay_methods; //支持的缴费方式

    public Boolean is_priority = false;

    public Boolean is_locked = false;
}

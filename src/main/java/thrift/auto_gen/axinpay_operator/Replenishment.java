/*
 * One restocking record from getReplenishment; its no and school_code are the values
 * payReplenishment sends back, and the amounts are kept as strings.
 */
package thrift.auto_gen.axinpay_operator;

import thrift.static_file.BaseMessageObject;

/**
 * 补货信息
 */
public class Replenishment extends BaseMessageObject {
    public String no;

    public String school_code;

    public String school_name;

    /**
     * 补货日期
     */
    public String date;

    /**
     * 补货总额
     */
    public String total_amt;

    /**
     * 已支付总额
     */
    public String payed_amt;

    /**
     * 补货状态
     */
    public ReplenishmentStatus status;
}

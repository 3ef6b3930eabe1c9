/*
 * Get/set pairs for a stored payment record: channel, method, order details, status with a
 * description, pay time, paid and original amounts, and a remark.
 */
package io.realm;

import com.obtaza.modellib.thrift.base.PayMethod;

public interface PaymentRecordRealmProxyInterface {
    public void realmSet$pay_channel(String value);
    public String realmGet$pay_channel();
    public void realmSet$pay_method(PayMethod value);
    public PayMethod realmGet$pay_method();
    public void realmSet$order_no(String value);
    public String realmGet$order_no();
    public void realmSet$payfor(String value);
    public String realmGet$payfor();
    public void realmSet$trade_summary(String value);
    public String realmGet$trade_summary();
    public void realmSet$order_time(String value);
    public String realmGet$order_time();
    /**
     * order_status and order_status_desc are separate fields, so updating one does not change the
     * other.
     */
    public void realmSet$order_status(String value);
    public String realmGet$order_status();
    public void realmSet$order_status_desc(String value);
    public String realmGet$order_status_desc();
    public void realmSet$pay_time(String value);
    public String realmGet$pay_time();
    /**
     * pay_amt and orig_amt are both strings; "10.00" and "9.50" compare as text, so parse both
     * before comparing or subtracting them.
     */
    public void realmSet$pay_amt(String value);
    public String realmGet$pay_amt();
    public void realmSet$pay_remark(String value);
    public String realmGet$pay_remark();
    public void realmSet$orig_amt(String value);
    public String realmGet$orig_amt();
}

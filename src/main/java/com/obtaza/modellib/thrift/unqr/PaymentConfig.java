/*
 * Serializable holder. pin_free, has_bank_card and has_pay_password read false until set. The
 * limits are text and must be parsed before any numeric comparison.
 */
package com.obtaza.modellib.thrift.unqr;

import java.io.Serializable;

/**
 * The customer's payment settings; amounts are text.
 */
public class PaymentConfig implements Serializable {
    public String trade_limit_per_times;
    public String trade_limit_per_day;
    public boolean pin_free;
    public String pin_free_amount;
    public String pin_free_limit_per_day;
    public String limit_per_times;
    public String limit_per_day;
    public boolean has_bank_card;
    public boolean has_pay_password;
}

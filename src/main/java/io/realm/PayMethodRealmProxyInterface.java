/*
 * Get/set pairs for a stored payment method: two boolean flags, merchant identifiers, channel, two
 * hint texts, a PaymentConfig and a UPBankCard.
 */
package io.realm;

import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.obtaza.modellib.thrift.unqr.UPBankCard;

public interface PayMethodRealmProxyInterface {
    /**
     * is_recommended and is_default are primitive booleans and cannot be null.
     */
    public void realmSet$is_recommended(boolean value);
    public boolean realmGet$is_recommended();
    public void realmSet$is_default(boolean value);
    public boolean realmGet$is_default();
    public void realmSet$ax_merchant_no(String value);
    public String realmGet$ax_merchant_no();
    public void realmSet$merchant_id(String value);
    public String realmGet$merchant_id();
    public void realmSet$merchant_code(String value);
    public String realmGet$merchant_code();
    public void realmSet$channel(String value);
    public String realmGet$channel();
    /**
     * The nested PaymentConfig has its own accessors for per-transaction and per-day limits,
     * PIN-free settings and card and password flags.
     */
    public void realmSet$payment_config(PaymentConfig value);
    public PaymentConfig realmGet$payment_config();
    public void realmSet$promotion_hint(String value);
    public String realmGet$promotion_hint();
    public void realmSet$card(UPBankCard value);
    public UPBankCard realmGet$card();
    public void realmSet$assistance_hint(String value);
    public String realmGet$assistance_hint();
}

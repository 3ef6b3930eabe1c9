/*
 * Get/set pairs for a stored e-card charge record; time, amount, status and order number are all
 * strings, so the amount must be parsed before any arithmetic.
 */
package io.realm;

public interface ECardChargeRecordRealmProxyInterface {
    public void realmSet$time(String value);
    public String realmGet$time();
    public void realmSet$amount(String value);
    public String realmGet$amount();
    public void realmSet$status(String value);
    public String realmGet$status();
    public void realmSet$order_no(String value);
    public String realmGet$order_no();
}

/*
 * Get/set pairs for a stored fee payment with serial, time and amount, all strings.
 */
package io.realm;

public interface PayFeeRecordRealmProxyInterface {
    public void realmSet$serial(String value);
    public String realmGet$serial();
    public void realmSet$time(String value);
    public String realmGet$time();
    public void realmSet$amount(String value);
    public String realmGet$amount();
}

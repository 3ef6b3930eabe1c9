/*
 * Get/set pairs for stored payment limits and capabilities: per-transaction and per-day limits
 * under two naming variants, PIN-free settings, and flags for having a bank card and a pay
 * password.
 */
package io.realm;

public interface PaymentConfigRealmProxyInterface {
    /**
     * Every limit and amount here is a string; parse it before comparing a payment against it.
     */
    public void realmSet$trade_limit_per_times(String value);
    public String realmGet$trade_limit_per_times();
    public void realmSet$trade_limit_per_day(String value);
    public String realmGet$trade_limit_per_day();
    public void realmSet$pin_free(boolean value);
    public boolean realmGet$pin_free();
    public void realmSet$pin_free_amount(String value);
    public String realmGet$pin_free_amount();
    public void realmSet$pin_free_limit_per_day(String value);
    public String realmGet$pin_free_limit_per_day();
    public void realmSet$limit_per_times(String value);
    public String realmGet$limit_per_times();
    public void realmSet$limit_per_day(String value);
    public String realmGet$limit_per_day();
    public void realmSet$has_bank_card(boolean value);
    public boolean realmGet$has_bank_card();
    public void realmSet$has_pay_password(boolean value);
    public boolean realmGet$has_pay_password();
}

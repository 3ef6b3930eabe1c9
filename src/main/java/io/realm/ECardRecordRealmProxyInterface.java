/*
 * Get/set pairs for a stored e-card record holding a time, a title and an amount, all as strings.
 */
package io.realm;

public interface ECardRecordRealmProxyInterface {
    public void realmSet$time(String value);
    public String realmGet$time();
    public void realmSet$title(String value);
    public String realmGet$title();
    public void realmSet$amount(String value);
    public String realmGet$amount();
}

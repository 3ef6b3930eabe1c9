/*
 * Get/set pairs for a stored cache item pairing a time string with a fee number string.
 */
package io.realm;

public interface FeeNotCheckCacheItemRealmProxyInterface {
    public void realmSet$time(String value);
    public String realmGet$time();
    public void realmSet$fee_number(String value);
    public String realmGet$fee_number();
}

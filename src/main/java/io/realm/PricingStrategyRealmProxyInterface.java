/*
 * Get/set pairs for a stored pricing strategy with an id, a name and a float_amt value, all
 * strings.
 */
package io.realm;

public interface PricingStrategyRealmProxyInterface {
    public void realmSet$id(String value);
    public String realmGet$id();
    public void realmSet$name(String value);
    public String realmGet$name();
    public void realmSet$float_amt(String value);
    public String realmGet$float_amt();
}

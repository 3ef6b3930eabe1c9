/*
 * Get/set pairs for a stored record holding an int group_type, a fees string and a min_pay_amount
 * string.
 */
package io.realm;

public interface TdtcFeeItemsRealmProxyInterface {
    /**
     * group_type is an int here, while Fee stores its group_type as a String.
     */
    public void realmSet$group_type(int value);
    public int realmGet$group_type();
    public void realmSet$fees(String value);
    public String realmGet$fees();
    public void realmSet$min_pay_amount(String value);
    public String realmGet$min_pay_amount();
}

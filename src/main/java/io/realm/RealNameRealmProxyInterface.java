/*
 * Get/set pairs for a stored real-name record: name, status and ID card number as strings.
 */
package io.realm;

public interface RealNameRealmProxyInterface {
    public void realmSet$name(String value);
    public String realmGet$name();
    public void realmSet$status(String value);
    public String realmGet$status();
    public void realmSet$id_card_no(String value);
    public String realmGet$id_card_no();
}

/*
 * Get/set pairs for a stored protocol record: serial number, protocol number, name and content,
 * each held as a string.
 */
package io.realm;

public interface ProtocolRealmProxyInterface {
    public void realmSet$serial_no(String value);
    public String realmGet$serial_no();
    public void realmSet$protocol_no(String value);
    public String realmGet$protocol_no();
    public void realmSet$name(String value);
    public String realmGet$name();
    public void realmSet$content(String value);
    public String realmGet$content();
}

/*
 * Get/set pairs for a stored important message; all six fields are strings, and time and timestamp
 * are kept as separate fields, so setting one leaves the other unchanged.
 */
package io.realm;

public interface ImportantMessageRealmProxyInterface {
    public void realmSet$id(String value);
    public String realmGet$id();
    public void realmSet$time(String value);
    public String realmGet$time();
    public void realmSet$title(String value);
    public String realmGet$title();
    public void realmSet$content(String value);
    public String realmGet$content();
    public void realmSet$action(String value);
    public String realmGet$action();
    public void realmSet$timestamp(String value);
    public String realmGet$timestamp();
}

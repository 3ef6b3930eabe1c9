/*
 * Declares realmGet$ and realmSet$ accessor pairs for two String fields, id and url.
 */
package io.realm;

public interface AppendixRealmProxyInterface {

    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
}

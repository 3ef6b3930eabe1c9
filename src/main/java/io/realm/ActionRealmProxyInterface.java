/*
 * Declares realmGet$ and realmSet$ accessor pairs for two String fields, type and args.
 */
package io.realm;

public interface ActionRealmProxyInterface {

    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$args();
    public void realmSet$args(String value);
}

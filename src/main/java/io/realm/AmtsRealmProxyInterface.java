/*
 * Declares one realmGet$ and realmSet$ pair for a single primitive int field, amts, which cannot
 * be null.
 */
package io.realm;

public interface AmtsRealmProxyInterface {

    public int realmGet$amts();
    public void realmSet$amts(int value);
}

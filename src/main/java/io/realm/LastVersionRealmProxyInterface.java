/*
 * Get/set pairs for a stored record pairing an app name with a version name string.
 */
package io.realm;

public interface LastVersionRealmProxyInterface {
    public void realmSet$appName(String value);
    public String realmGet$appName();
    public void realmSet$versionName(String value);
    public String realmGet$versionName();
}

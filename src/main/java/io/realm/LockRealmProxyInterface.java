/*
 * Get/set pairs for stored lock settings: a gesture password string, a mobile string and four
 * primitive boolean status flags.
 */
package io.realm;

public interface LockRealmProxyInterface {
    public void realmSet$gesturePassword(String value);
    public String realmGet$gesturePassword();
    /**
     * fingerStatus, gestureStatus, laterStatus and remindStatus are primitive booleans, so none of
     * them can be null.
     */
    public void realmSet$fingerStatus(boolean value);
    public boolean realmGet$fingerStatus();
    public void realmSet$gestureStatus(boolean value);
    public boolean realmGet$gestureStatus();
    public void realmSet$mobile(String value);
    public String realmGet$mobile();
    public void realmSet$laterStatus(boolean value);
    public boolean realmGet$laterStatus();
    public void realmSet$remindStatus(boolean value);
    public boolean realmGet$remindStatus();
}

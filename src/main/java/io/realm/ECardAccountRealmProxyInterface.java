/*
 * Get/set pairs for a stored e-card account: type, name, status and account number as strings,
 * plus a verification config for the account number and a password flag.
 */
package io.realm;

import com.obtaza.modellib.thrift.business.AccountVerifyItem;

public interface ECardAccountRealmProxyInterface {
    public void realmSet$type(String value);
    public String realmGet$type();
    public void realmSet$name(String value);
    public String realmGet$name();
    public void realmSet$status(String value);
    public String realmGet$status();
    public void realmSet$account_no(String value);
    public String realmGet$account_no();
    public void realmSet$account_no_verify_config(AccountVerifyItem value);
    public AccountVerifyItem realmGet$account_no_verify_config();
    /**
     * need_password is a boxed Boolean, so it may be null; unboxing it without a check throws.
     */
    public void realmSet$need_password(Boolean value);
    public Boolean realmGet$need_password();
}

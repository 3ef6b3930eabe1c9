/*
 * Declares realmGet$ and realmSet$ accessor pairs for seven fields: type, name, title, reg_exp,
 * hint, trim and max_length. trim and max_length use boxed Boolean and Integer, so those two can
 * hold null.
 */
package io.realm;

public interface AccountVerifyItemRealmProxyInterface {

    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$reg_exp();
    public void realmSet$reg_exp(String value);
    public String realmGet$hint();
    public void realmSet$hint(String value);
    public Boolean realmGet$trim();
    public void realmSet$trim(Boolean value);
    public Integer realmGet$max_length();
    public void realmSet$max_length(Integer value);
}

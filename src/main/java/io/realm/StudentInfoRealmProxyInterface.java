/*
 * Get/set pairs for stored student details: district, academy, major, clazz and grade, each a
 * String, matching SchoolRoll's fields except mobile.
 */
package io.realm;

public interface StudentInfoRealmProxyInterface {
    public void realmSet$district(String value);
    public String realmGet$district();
    public void realmSet$academy(String value);
    public String realmGet$academy();
    public void realmSet$major(String value);
    public String realmGet$major();
    public void realmSet$clazz(String value);
    public String realmGet$clazz();
    public void realmSet$grade(String value);
    public String realmGet$grade();
}

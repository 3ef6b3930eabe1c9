/*
 * Get/set pairs for a stored school roll: the same district, academy, major, clazz and grade
 * strings as StudentInfo, plus a mobile string.
 */
package io.realm;

public interface SchoolRollRealmProxyInterface {
    public void realmSet$mobile(String value);
    public String realmGet$mobile();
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

/*
 * Get/set pairs for a stored school: name, code, logo, landmark_icon, quanpin, pinyin_header,
 * province and city details and land_mark_image; all ten fields are strings.
 */
package io.realm;

public interface SchoolRealmProxyInterface {
    public void realmSet$name(String value);
    public String realmGet$name();
    public void realmSet$code(String value);
    public String realmGet$code();
    public void realmSet$logo(String value);
    public String realmGet$logo();
    /**
     * landmark_icon and land_mark_image are distinct fields despite their similar names, so
     * setting one leaves the other unchanged.
     */
    public void realmSet$landmark_icon(String value);
    public String realmGet$landmark_icon();
    public void realmSet$quanpin(String value);
    public String realmGet$quanpin();
    public void realmSet$pinyin_header(String value);
    public String realmGet$pinyin_header();
    public void realmSet$province_name(String value);
    public String realmGet$province_name();
    public void realmSet$city_code(String value);
    public String realmGet$city_code();
    public void realmSet$city_name(String value);
    public String realmGet$city_name();
    public void realmSet$land_mark_image(String value);
    public String realmGet$land_mark_image();
}

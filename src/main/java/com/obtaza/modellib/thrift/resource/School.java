/*
 * Serializable school record whose ten fields are all text: name, code, three image fields,
 * quanpin, pinyin_header, province and city.
 */
package com.obtaza.modellib.thrift.resource;

import java.io.Serializable;

public class School implements Serializable {
    public String name;
    public String code;
    public String logo;
    public String landmark_icon;
    public String quanpin;
    public String pinyin_header;
    public String province_name;
    public String city_code;
    public String city_name;
    public String land_mark_image;
}

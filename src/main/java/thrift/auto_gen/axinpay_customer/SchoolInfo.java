/*
 * A school record returned by getSchools and getSchool and nested in CustomerInfo; it carries both
 * a city_code string and an embedded CityInfo object.
 */
package thrift.auto_gen.axinpay_customer;

import thrift.static_file.BaseMessageObject;

/**
 * 学校信息
 */
public class SchoolInfo extends BaseMessageObject {
    public String code;

    /**
     * 学校名
     */
    public String name;

    /**
     * 所属城市
     */
    public String city_code;

    public CityInfo city_info;

    public Boolean is_partner = false;

    /**
     * 拼音
     */
    public String quanpin;

    /**
     * LOGO 地址
     */
    public String logo_url;
}

/*
 * A city record, listed by CustomerService.getCities and nested inside SchoolInfo as city_info.
 */
package thrift.auto_gen.axinpay_customer;

import thrift.static_file.BaseMessageObject;

/**
 * 城市信息
 */
public class CityInfo extends BaseMessageObject {
    public String code;

    public String name;

    /**
     * 拼音
     */
    public String quanpin;
}

/*
 * Basic customer profile, sent by commitCustomer under the key "info" and nested in CustomerInfo.
 */
package thrift.auto_gen.axinpay_customer;

import thrift.static_file.BaseMessageObject;

/**
 * 客户基础信息
 */
public class CustomerBaseInfo extends BaseMessageObject {
    public String nickname;

    /**
     * 性别
     */
    public Integer sexual = 1;

    public String mobile;

    public String head_url;
}

/*
 * Aggregate customer record returned by CustomerService.signupMobile and getCustomer, combining
 * the base profile, the customer's school and two lists of business records.
 */
package thrift.auto_gen.axinpay_customer;

import java.util.ArrayList;

import thrift.auto_gen.axinpay_business.Business;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.static_file.BaseMessageObject;

/**
 * 客户信息
 */
public class CustomerInfo extends BaseMessageObject {
    public CustomerBaseInfo base_info;

    /**
     * 所属学校
     */
    public SchoolInfo school_info;

    /**
     * 商家账号
     */
    public ArrayList<BusinessAccount> business_accounts;

    public ArrayList<Business> businesses;

}

/*
 * A plain Serializable holder with no logic. Java serialization of a Customer throws
 * NotSerializableException if any non-null nested value, such as a Business in businesses, is of a
 * class that is not Serializable.
 */
package com.obtaza.modellib.thrift.customer;

import com.obtaza.modellib.thrift.business.Business;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.obtaza.modellib.thrift.resource.School;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in customer with the accounts and businesses of the school.
 */
public class Customer implements Serializable {
    public String mobile;
    public School school;
    public CustomerBaseInfo base_info;
    public StudentInfo student;
    public ECardAccount ecard_account;
    public FeeAccount fee_account;
    public boolean is_could_cancel;
    public List<Business> businesses;
}

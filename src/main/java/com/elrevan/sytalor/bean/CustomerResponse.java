/*
 * Plain holder pairing a Customer with a BaseResponse in public fields.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.customer.Customer;

public class CustomerResponse {
    public Customer customer;
    public BaseResponse resp;
}

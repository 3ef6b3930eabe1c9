/*
 * Holds a BaseResponse, a Customer and a session string as public fields.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.customer.Customer;

public class LoginResponse {
    public BaseResponse resp;
    public Customer customer;
    public String session;
}

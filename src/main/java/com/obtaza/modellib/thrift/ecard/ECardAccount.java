package com.obtaza.modellib.thrift.ecard;

import com.obtaza.modellib.thrift.business.AccountVerifyItem;

import java.io.Serializable;

/**
 * The customer's campus-card account; status "OK" once the identity check passed.
 */
public class ECardAccount implements Serializable {
    public String type;
    public String name;
    public String status;
    public String account_no;
    public AccountVerifyItem account_no_verify_config;
    public Boolean need_password;
    public boolean name_verified;
}

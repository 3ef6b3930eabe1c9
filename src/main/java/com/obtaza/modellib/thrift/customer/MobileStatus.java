package com.obtaza.modellib.thrift.customer;

/**
 * State of a mobile number as the login service reports it.
 */
public enum MobileStatus {
    OK,
    BeenFrozen,
    /** No customer has this number yet: it signs up. */
    NotRegistered
}

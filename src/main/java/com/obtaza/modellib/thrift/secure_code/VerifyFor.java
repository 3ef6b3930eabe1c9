package com.obtaza.modellib.thrift.secure_code;

/**
 * What an SMS security code is issued for.
 */
public enum VerifyFor {
    Register,
    BindThirdAccount
}

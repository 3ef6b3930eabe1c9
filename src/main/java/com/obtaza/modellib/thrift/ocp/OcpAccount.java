/*
 * Not Serializable, unlike the AxfQRPayAccount it holds beside resp.
 */
package com.obtaza.modellib.thrift.ocp;

import com.obtaza.modellib.thrift.base.BaseResponse;

/**
 * The reply to get_account_info.
 */
public class OcpAccount {
    public BaseResponse resp;
    public AxfQRPayAccount account;
}

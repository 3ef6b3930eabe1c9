/*
 * Parsed account reply: a BaseResponse status plus the account list that the map functions read.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import com.obtaza.modellib.thrift.base.BaseResponse;

import java.util.List;

public class EaccountResponse {
    public BaseResponse resp;
    public List<EAccount> eaccount;
}

/*
 * Reply holding a BaseResponse status and the wallet summary data.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import com.obtaza.modellib.thrift.base.BaseResponse;

public class WalletIndexResponse {
    public BaseResponse resp;
    public WalletIndexData wallet_index;

}

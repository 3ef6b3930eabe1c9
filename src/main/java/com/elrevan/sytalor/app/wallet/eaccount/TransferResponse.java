/*
 * Transfer reply: a BaseResponse status plus a WalletTradeRecord.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import com.obtaza.modellib.thrift.base.BaseResponse;

public class TransferResponse {
    public BaseResponse resp;
    public WalletTradeRecord trade_record;
}

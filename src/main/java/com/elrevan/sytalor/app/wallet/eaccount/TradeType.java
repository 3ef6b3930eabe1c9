/*
 * Kinds of wallet trade, stored as the trade_type of WalletTradeRecord.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

public enum TradeType{
    Consume,//消费
    TransferIn,
    TransferOut,
    @Deprecated
    Income,//充值
    Grant,//发放
}

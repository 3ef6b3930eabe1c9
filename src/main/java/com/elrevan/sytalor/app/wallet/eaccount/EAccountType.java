package com.elrevan.sytalor.app.wallet.eaccount;

/**
 * find and set in EAccountMapFunc key accounts by this type; the first match wins.
 */
public enum EAccountType{
    BindPay,//绑卡支付
    @Deprecated
    CoupletFinance,//联动优势金融
    Wallet,//储蓄罐
    CCBDirectMarket,//自有理财直销
}

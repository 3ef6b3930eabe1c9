package com.elrevan.sytalor.app.pay;

public enum PayType {

    /**
     * The numbers in the comments match each constant's ordinal, with LLYT at 0.
     */
    LLYT,
    UnionPay,//银联支付 1
    RFID,   //RFID支付 2
    AnXinDai,   //安薪贷支付 3
    CCBWapPay,  //建信金科支付 4
    BindPay,    //银行卡支付 5
    none    //无差别
}

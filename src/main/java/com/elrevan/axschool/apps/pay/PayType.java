package com.elrevan.axschool.apps.pay;

public enum PayType {
	LLYT, // 连连银通
	UnionPay, // 中国银联
	RFID, // 一卡通
	AnXinDai, // 安心借
	CCBWapPay, // 建行支付
	BindPay, // 绑定支付
    /**
     * Default with no display name; it shows as "-" on the result screen.
     */
    none
}

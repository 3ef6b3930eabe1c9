/*
 * Payment channels, each carrying an integer code. Constants given no explicit code are numbered
 * in a static block once all constants exist.
 */
package com.obtaza.modellib.thrift.base;

public enum PayChannel {
    LLYT,           //连连支付
    UnionPay,       // 银联支付
    RFID,           // 快捷充值
    AnXinDai,       // 安心贷
    CCBWapPay,       // 建行Wap支付
    BindPay,         // 绑卡支付
    none,
    UPQRPay;       // 银联二维码支付

    private int code;
    private boolean manual;

    static {
        // This runs after every constant is built, and it walks the constants in order, so each
        // previous code is already set when it is read. For example, UnionPay gets LLYT's 0 plus
        // 1, and UPQRPay ends at 7.
        PayChannel[] channels = values();
        for (PayChannel channel : channels) {
            if (!channel.manual && channel.ordinal() > 0)
                channel.code = values()[channel.ordinal() - 1].code + 1;
        }
    }

    PayChannel() {
        code = 0;
        manual = false;
    }

    PayChannel(int code) {
        this.code = code;
        manual = true;
    }

    public int getCode() {
        return code;
    }
}

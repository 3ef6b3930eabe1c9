package com.sytalor.axpay.modle;

/**
 * description : 银联支付相关配置
 */
public class UpPayInfo {
    /**
     * The only field, and null until filled.
     */
    public String tn;//返回的流水信息
}

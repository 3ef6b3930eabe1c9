/*
 * Groups compile-time switches, one per data area; all are false here, so each area uses real
 * data.
 */
package com.elrevan.sytalor.test;

/**
 * 用来切换测试与正式环境的数据配置
 */
public class TestDataConfig {
    /**
     * true 为临时用假数据
     */

    public static final boolean FEE = false;
    public static final boolean FEE_RECORDS = false;
    public static final boolean ECARD = false;
    public static final boolean SCHOOLROLL = false;
    public static final boolean CUSTOMER = false;
}

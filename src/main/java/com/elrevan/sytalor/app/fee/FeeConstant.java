/*
 * Holds fixed string keys and values and one int request code used by the fee screens; nothing is
 * computed, so changing a value changes it for every reader.
 */
package com.elrevan.sytalor.app.fee;

public class FeeConstant {

    public static final String PAY_FEE = "PAY_FEE";

    @Deprecated
    public static final String FEE_TITLE = "FEE_TITLE";

    public static final String FEE_INFOS = "FEE_INFOS";

    public static final String FEE_DEDUCTIONS = "FEE_DEDUCTIONS";

    /**
     * Its value is the same text as DeductionActivity.EXTRA_BUSS_TYPE, so both constants name the
     * same extra.
     */
    @Deprecated
    public static final String buss_type = "buss_type";

    public static final String FEE_WAY = "FEE_WAY";

    /**
     * The value is the lowercase word "amount", not the constant's own name.
     */
    public static final String PAY_AMOUNT = "amount";

    public static final String FEE_ID = "FEE_ID";

    public static final String FROM_H5 = "fee-h5";

    public static final String FROM = "FROM";

    public static final String FROM_ECARD = "ecard";

    public static final String FROM_FEE = "fee";

    public static final String EXTRA_APK_DIR = "axin_apk";

    public static final String GYSDK_PACKAGE_NAME = "com.elrevan.creditpay";
    public static final String GYSDK_PACKAGE_ACTIVITY_NAME = "com.elrevan.creditpay.MainActivity";

    /**
     * Whoever starts an activity with this code must compare the returned request code against
     * this same value.
     */
    public static final int REQUEST_GR_PAY = 0x03E8; //1000
}

package com.elrevan.sytalor.app.ccb;

/**
 * The head of a face check request to the bank: who asks (the security library's codes and
 * version, the device, its location), the branch and the transaction code.
 */
public class SecurityReq {
    public String SYS_CODE;
    public String APP_NAME;
    public String MP_CODE;
    public String SEC_VERSION;
    public String APP_IMEI;
    public String GPS_INFO;
    public String BRANCHID;
    public String TXCODE;
}

package com.elrevan.sytalor.app.ccb.entity;

/**
 * The body of a face check request to the bank (sent encrypted): the time, the device and the face
 * picture (Base64).
 */
public class SecurityReqBody {
    public String SYSTEM_TIME;
    public String HARDWARESN;
    public String base64_Ecrp_Txn_Inf;
}

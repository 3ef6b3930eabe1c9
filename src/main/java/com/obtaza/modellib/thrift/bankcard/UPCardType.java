/*
 * Two-digit string codes for card kinds, from "00" for unknown up to "06". They are String
 * constants, so they compare with equals against code strings.
 */
package com.obtaza.modellib.thrift.bankcard;

public class UPCardType {
    public static final String Unknown = "00";
    public static final String Debit = "01";
    public static final String Credit = "02";
    public static final String QuasiCredit = "03";
    public static final String DebitCredit = "04";
    public static final String Prepaid = "05";
    public static final String SemiOpenPrepaid = "06";
}

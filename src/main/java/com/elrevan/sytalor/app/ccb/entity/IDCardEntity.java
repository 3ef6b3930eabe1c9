package com.elrevan.sytalor.app.ccb.entity;

/**
 * An ID card as scanned, handed to the bank's page as JSON: the front (name, birth date and its
 * parts, sex, nation, address, number), the back (issuing authority, validity) and the picture of
 * the side scanned last (Base64).
 */
public class IDCardEntity {
    public String cardName;
    public String cardDate;
    public String cardYear;
    public String cardMonth;
    public String cardDay;
    public String cardSex;
    public String cardNation;
    public String cardAddress;
    public String cardID;
    public String cardAuthority;
    public String cardValidity;
    public String cardImage;
}

package com.elrevan.sytalor.app.ccb.entity;

/**
 * A bank card as scanned, handed to the bank's page as JSON.
 */
public class BankEntity {
    public String bankcardNumber;
    public String bankcardBankName;
    public String bankcardBandIdentificationNumber;
    public String bankcardCardName;
    public String bankcardCardType;
}

/*
 * Serializable holder for one electronic account. It combines type, status and open-status enums,
 * string account and balance, and nested bank card and identity data.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import java.io.Serializable;

public class EAccount implements Serializable{
    public EAccountType type;
    public EAccountStatus status;
    public String account;
    public String balance;
    public String bank_code;
    public String channel;
    public OpenStatus open_status;
    public String remark;
    public BankCard pri_acc;
    public EAccountIdentityInfo identity_info;

    public EAccount(){

    }

}

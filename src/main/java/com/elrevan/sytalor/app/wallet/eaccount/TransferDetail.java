/*
 * Serializable holder for one transfer. It has a nested BankCard, a TransferStatus enum, and
 * string fields for time, number, card details and wallet account.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import java.io.Serializable;

public class TransferDetail implements Serializable {

    public BankCard pri_acc;
    public TransferStatus status;
    public String trade_time;
    public String trade_no;
    public String desc;
    /**
     * 转出账户  卡号
     */
    public String last_four;
    public String card_type;
    public String card_name;
    public String bank_name;
    public String wallet_acc;
}

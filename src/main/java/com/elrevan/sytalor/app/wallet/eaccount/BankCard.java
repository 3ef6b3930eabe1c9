/*
 * Serializable holder for one bank card's display and limit data. Every value is kept as a String,
 * including the card type code and the daily and monthly limit amounts.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import java.io.Serializable;

public class BankCard implements Serializable{
    public String bank_name;
    public String bank_short_name;
    public String card_name;
    /***
     * 储蓄卡 DC  信用卡 CC
     */
    public String card_type;

    /****
     * 卡后4位
     */
    public String card_no;
    /***
     * 脱敏的卡号  12位
     */
    public String pri_acc_no;
    /***
     * 日限额
     */
    public String lpd_amt;
    /***
     * 月限额
     */
    public String lpt_amt;

    public String bank_icon;

}

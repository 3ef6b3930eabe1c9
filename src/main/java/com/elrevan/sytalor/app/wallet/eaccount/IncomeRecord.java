/*
 * Holder for one income entry, with amount, number and times kept as strings.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

public class IncomeRecord {
    public String amt;
    public String trade_no;
    public String trade_time;
    public String back_plate_time;
}

/*
 * Serializable holder for the details of one consume trade. Every field, including status and
 * trade time, is kept as a String.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import java.io.Serializable;

public class ConsumeDetails implements Serializable {
    public String pay_for;//签购单
    public String account_no;
    public String desc;
    public String status;
    public String trade_no;
    public String order_no;
    public String trade_time;
}

/*
 * Serializable holder for one income trade's description, number and times, all strings.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import java.io.Serializable;

public class IncomeDetails implements Serializable {
    public String desc;
    public String trade_no;
    public String trade_time;
    public String back_plate_time;
}

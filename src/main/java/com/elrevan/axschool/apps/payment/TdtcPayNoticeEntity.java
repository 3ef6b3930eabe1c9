/*
 * Serializable notice record with a double total ZJE and a list of TdtcPayNoticeDetailEntity rows.
 */
package com.elrevan.axschool.apps.payment;

import java.io.Serializable;
import java.util.ArrayList;

public class TdtcPayNoticeEntity implements Serializable{
    public String DATE;
    public String FUN_CODE;
    public String XH;
    public String YHDDH;
    public String ZJH;
    public double ZJE;

    public ArrayList<TdtcPayNoticeDetailEntity> DETAIL;
}

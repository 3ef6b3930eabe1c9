/*
 * Serializable fee detail carrying an amount JE with its item number JFBH.
 */
package com.elrevan.axschool.apps.payment;

import java.io.Serializable;

public class TdtcPayNoticeDetailEntity implements Serializable{
    public double JE;
    public String JFBH;
}

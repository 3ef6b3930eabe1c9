/*
 * Serializable line item of a fee with identifier, title, amount and pay amount.
 */
package com.sytalor.axpay.modle;

import java.io.Serializable;

public class PayFeeExtRequest implements Serializable{
    public String amount;
    public String id;
    public String pay_amount;
    public String title;

}

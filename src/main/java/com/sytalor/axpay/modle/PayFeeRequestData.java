/*
 * Serializable fee with identifier, title and a list of PayFeeExtRequest line items.
 */
package com.sytalor.axpay.modle;

import java.io.Serializable;
import java.util.List;

public class PayFeeRequestData implements Serializable{
    public String id;
    public String title;
    public List<PayFeeExtRequest> exts;
}

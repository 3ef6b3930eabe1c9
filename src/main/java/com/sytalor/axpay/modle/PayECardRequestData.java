/*
 * Serializable request body carrying a single amount, held as a string.
 */
package com.sytalor.axpay.modle;

import java.io.Serializable;

public class PayECardRequestData implements Serializable {
    public String amount;
}

/*
 * Holds a single expected_time value as a string.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

public class TransferInPreData {
    public String expected_time;
}

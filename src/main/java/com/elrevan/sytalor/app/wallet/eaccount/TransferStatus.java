/*
 * Three transfer outcomes: succeeded, failed or still processing.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

public enum TransferStatus{
    SUCCESS,
    FAILED,
    PROCESSING,
}

/*
 * Checked wrapper for any failure in doInTransaction, keeping the cause and its message.
 */
package net.jalvaria.dbhelper;

public class FailedInTransactionException extends Exception {
    public FailedInTransactionException(Throwable t) {
        super(t.getMessage(), t);
    }
}

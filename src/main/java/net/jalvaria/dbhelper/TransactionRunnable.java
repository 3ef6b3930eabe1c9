/*
 * Unit of work for doInTransaction; anything it throws rolls the transaction back.
 */
package net.jalvaria.dbhelper;

public interface TransactionRunnable<T> {
    public T run() throws Throwable;
}

/*
 * Keeps one process-wide instance, created lazily under the class lock, that stores the last trade
 * limit and bank-limit list it was given.
 */
package com.elrevan.sytalor.app.payment;

import com.obtaza.modellib.thrift.payment.BankLimit;
import com.obtaza.modellib.thrift.payment.PayLimit;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks' limits and the trade limit of the last bankLimit answer, kept in memory.
 */
public class BankInfoCache {
    private static BankInfoCache sInstance;

    private PayLimit mTradeLimit;
    private List<BankLimit> mBankInfo = new ArrayList<>();

    public static synchronized BankInfoCache getInstance() {
        if (sInstance == null) {
            sInstance = new BankInfoCache();
        }
        return sInstance;
    }

    public void setTradeLimit(PayLimit tradeLimit) {
        mTradeLimit = tradeLimit;
    }

    public void setBankInfo(List<BankLimit> bankInfo) {
        // A null list becomes an empty one, so mBankInfo is never null.
        mBankInfo = bankInfo != null ? bankInfo : new ArrayList<BankLimit>();
    }
}

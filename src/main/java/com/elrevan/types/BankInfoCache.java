/*
 * Keeps one lazily created, process-wide pair of values: a TradeLimit and a list of BankInfo, set
 * by callers and read back later. Nothing is saved, so a new process starts again with a null
 * trade limit and an empty list.
 */
package com.elrevan.types;

import java.util.ArrayList;

import thrift.auto_gen.axinpay_school.BankInfo;
import thrift.auto_gen.axinpay_school.TradeLimit;

/**
 * The trade limit and the banks' limits of the last trade_limit answer, kept in memory.
 */
public class BankInfoCache {
    private static BankInfoCache sInstance;

    private TradeLimit mTradeLimit;
    private ArrayList<BankInfo> mBankInfo = new ArrayList<BankInfo>();

    /**
     * synchronized, so two threads that arrive first at the same moment still get one shared
     * instance. The getters and setters themselves are not synchronized.
     */
    public static synchronized BankInfoCache getInstance() {
        if (sInstance == null) {
            sInstance = new BankInfoCache();
        }
        return sInstance;
    }

    public TradeLimit getTradeLimit() {
        return mTradeLimit;
    }

    public void setTradeLimit(TradeLimit tradeLimit) {
        mTradeLimit = tradeLimit;
    }

    public ArrayList<BankInfo> getBankInfo() {
        return mBankInfo;
    }

    public void setBankInfo(ArrayList<BankInfo> bankInfo) {
        // A null argument becomes an empty list, so getBankInfo never returns null. The given list
        // itself is stored, not a copy of it.
        mBankInfo = bankInfo != null ? bankInfo : new ArrayList<BankInfo>();
    }
}

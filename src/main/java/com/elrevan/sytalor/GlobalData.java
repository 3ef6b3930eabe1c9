package com.elrevan.sytalor;

import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.obtaza.modellib.thrift.ocp.AxfQRPayAccount;

/**
 * What the newer screens share in memory: the customer last loaded and its QR-pay account. A fee
 * account opened later is put into the customer.
 */
public class GlobalData {

    private static final GlobalData sInstance = new GlobalData();

    private Customer mCustomer;
    private AxfQRPayAccount mAxfQRPayAccount;

    public static GlobalData get() {
        return sInstance;
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    public void setCustomer(Customer customer) {
        mCustomer = customer;
    }

    public AxfQRPayAccount getAxfQRPayAccount() {
        return mAxfQRPayAccount;
    }

    public void setAxfQRPayAccount(AxfQRPayAccount account) {
        mAxfQRPayAccount = account;
    }

    public void setFeeAccount(FeeAccount account) {
        if (mCustomer != null) {
            mCustomer.fee_account = account;
        }
    }
}

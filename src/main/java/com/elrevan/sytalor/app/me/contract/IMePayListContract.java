/*
 * Declares the contract between the pay list presenter and its view. The presenter has one loader,
 * loadPayList2, whose page arrives in setPayList2. The view also takes payment, union and closed
 * record lists through its other setters, and it receives its presenter through BaseView.
 */
package com.elrevan.sytalor.app.me.contract;

import com.obtaza.modellib.thrift.fee.PaymentRecord;
import com.obtaza.modellib.thrift.unqr.UPQRPayRecord;
import com.elrevan.sytalor.app.BaseView;
import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

import java.util.List;

public interface IMePayListContract {

    /**
     * loadPayList2 loads one page of the wallet's trade records; setPayList2 gets it.
     */
    interface IMePayListPresenter {
        /**
         * Every argument is a string, including the page index and size, and is put into the
         * request as given.
         */
        void loadPayList2(String start_date, String end_date, String page_index, String page_size, String trade_type);
    }

    interface IMePayListView extends BaseView<IMePayListPresenter> {
        void setPayList(List<PaymentRecord> list);

        void setPayList2(List<WalletTradeRecord> walletTradeRecords);

        void setPayList3(List<PaymentRecord> list);

        void setUnionSwepPayList(List<UPQRPayRecord> list);

        void setPayClosedList(List<PaymentRecord> list);
    }
}

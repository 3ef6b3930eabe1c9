/*
 * Pairs the presenter and view interfaces of the fee authentication screen: the presenter takes a
 * channel choice and a name-and-number submit, and the view gets the prefilled name, the channel
 * list, channel changes and the outcome.
 */
package com.elrevan.sytalor.app.fee.auth;

import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import java.util.List;

public interface FeeAuthContract {

    interface Presenter extends BasePresenter {

        void setChannel(AuthChannel channel);

        void open(String name, String authCardNo);
    }

    interface View extends BaseView<Presenter> {

        void onInitial(String name, List<AuthChannel> channels);

        void onAuthChannelUpdate(AuthChannel channel);

        void onFeeAccountAuthSuccess(FeeAccount account, String feeLimitHint, AuthChannel authChannel);

        void onFeeAccountAuthFailure(String phone);
    }
}

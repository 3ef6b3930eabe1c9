/*
 * Defines the message list. The presenter fetches one page of messages for a given request type,
 * and the view receives the resulting AxfMessage list through setMsg.
 */
package com.elrevan.sytalor.app.login.contract;

import com.obtaza.modellib.thrift.message.AxfMessage;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import java.util.List;

public interface ILoginMsgContract {


    interface ILoginMsgView extends BaseView<ILoginMsgPresenter> {
        void setMsg(List<AxfMessage> list);

    }

    interface ILoginMsgPresenter extends BasePresenter {
        void getMsg(int page, int requestType);

    }
}

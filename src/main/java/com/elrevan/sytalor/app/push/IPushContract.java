/*
 * Declares the view and presenter pair for important push messages: the presenter is asked with a
 * messageIds string, and the view receives the matching ImportantMessage RealmList on success.
 */
package com.elrevan.sytalor.app.push;

import com.obtaza.modellib.thrift.message.ImportantMessage;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import io.realm.RealmList;

public interface IPushContract {

    interface IPushImportantMsgView extends BaseView<IPushImportantMsgPresenter>{
        void getImportantMessageSuccess(RealmList<ImportantMessage> importantMessageRealmList);
    }

    interface IPushImportantMsgPresenter extends BasePresenter{
        void getImportantMessage(String messageIds);
    }
}

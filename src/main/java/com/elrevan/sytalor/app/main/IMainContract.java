/*
 * Pairs a main-screen presenter with its view: the presenter takes a geTuiId update and
 * important-message requests by type, and the view receives the resulting ImportantMessage list.
 */
package com.elrevan.sytalor.app.main;

import com.obtaza.modellib.thrift.message.ImportantMessage;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import java.util.List;

public interface IMainContract {

    interface IMainPresenter extends BasePresenter {
        void updateGeTuiId(String geTuiId);
        void getImportantMessage(String type);
    }

    interface IMainView extends BaseView<IMainPresenter> {
       void getImportantMessageSuccess(List<ImportantMessage> importantMessageList);
    }

}

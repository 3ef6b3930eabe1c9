/*
 * Pairs a help-center presenter with its view: getQuestion on the presenter requests data, and the
 * view receives the resulting QuestionAnswer list through getQuestionSuccess.
 */
package com.elrevan.sytalor.app.me.contract;

import com.obtaza.modellib.thrift.app.QuestionAnswer;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import java.util.List;

public interface IMeHelpCenterContract {

    interface IMeHelpCenterPresenter extends BasePresenter {
        void getQuestion();
    }

    interface IMeHelpCenterView extends BaseView<IMeHelpCenterPresenter> {
        void getQuestionSuccess(List<QuestionAnswer> questionAnswerList);
    }

}

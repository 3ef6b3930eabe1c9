/*
 * Declares a view and presenter pair: the presenter checks a login password, and the view is told
 * the result.
 */
package com.elrevan.sytalor.app.verification;

import com.elrevan.sytalor.app.BaseView;

public interface ILoginVerityLoginPasswordContract {

    interface ILoginVerityLoginPasswordView extends BaseView<ILoginVerityLoginPasswordPresenter> {
        void verityLoginPwdResult();
    }

    interface ILoginVerityLoginPasswordPresenter {
        void verityLoginPwd(String loginPwd);
    }
}

/*
 * Defines a view that receives the account-cancellation result and a presenter that cancels by
 * phone number.
 */
package com.elrevan.sytalor.app.login.contract;

import com.elrevan.sytalor.app.BaseView;

public interface ILoginCancelAccountContrat {
    interface ILoginCancelAccountView extends BaseView<ILoginCancelAccountPresenter> {
        void cancelAccountResult();

    }

    interface ILoginCancelAccountPresenter {
        void cancelAccount(String phone);

    }

}

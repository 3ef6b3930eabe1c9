/*
 * Defines the forgotten-password flow. The presenter requests a verification code by type and
 * phone, then submits the phone, the code and the new password twice. The view receives a message
 * for each success, plus the Customer after the reset.
 */
package com.elrevan.sytalor.app.login.contract;

import com.obtaza.modellib.thrift.customer.Customer;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

public interface ILoginGetPwdContract {
    interface ILoginGetPwdView extends BaseView<ILoingGetPwdPresenter> {
        void getVerCodeSuccess(String msg);

        void getPwdSuccess(Customer customer, String msg);


    }

    interface ILoingGetPwdPresenter extends BasePresenter {
        void getVerCode(String type, String phone);

        void getPwd(String phone, String verCode, String newPwd, String againPwd);

    }

}

/*
 * Defines password login. The presenter logs in with phone, password and a type string, and on
 * success the view gets the Customer and a token. Separately, the presenter fetches the
 * modify-password info by phone, which reaches the view as a VerifyField list.
 */
package com.elrevan.sytalor.app.login.contract;

import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.customer.VerifyField;
import com.elrevan.sytalor.app.BasePresenter;
import com.elrevan.sytalor.app.BaseView;

import java.util.ArrayList;

public interface ILoginVerPwdContract {
    interface ILoginVerPwdView extends BaseView<ILoginVerPwdPresenter> {

        void loginSuccess(Customer customer, String token);

        void getmodifyPwdInfoResult(ArrayList<VerifyField> modifyPwdResult);

    }

    interface ILoginVerPwdPresenter extends BasePresenter {

        void login(String phone, String pwd, String type);

        void getmodifyPwdInfo(String phone);

    }


}

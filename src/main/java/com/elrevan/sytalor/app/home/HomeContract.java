/*
 * Declares, as a nested View interface, the callbacks through which home data is pushed into a
 * screen: customer info, the business list, advertise banners, recent messages, the wallet account
 * and binding-guide state. It also has two hooks, one for starting a business's authorization and
 * one for opening a business for a customer.
 */
package com.elrevan.sytalor.app.home;

import com.obtaza.modellib.thrift.business.Business;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.message.Advertise;
import com.obtaza.modellib.thrift.message.AxfMessage;
import com.obtaza.modellib.thrift.ocp.AxfQRPayAccount;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;

import java.util.List;

public interface HomeContract {

    interface View {
        /**
         * 显示个人信息
         */
        void showCustomerInfo(Customer customer);

        /**
         * 加载校园服务
         */
        void showSchoolBusiness(List<Business> businesses);

        /**
         * 广告位轮播图
         */
        void showBanner(List<Advertise> advertise);

        /**
         * 近期校园消息
         */
        void showRecentlyMessage(List<AxfMessage> messageList);

        /**
         * 发起校园服务认证
         */
        void onStartBusinessAuth(Business b);

        /**
         * 进入业务Activity
         */
        void onGoBusiness(Customer c, Business b);

        void showWalletAccount(EAccount eAccount);

        /**
         * Takes the customer, payment configuration and QR pay account in one call, so the guide
         * state is shown from all three together.
         */
        void showBindGuideStatus(Customer customer, PaymentConfig paymentConfig, AxfQRPayAccount payAccount);
    }
}

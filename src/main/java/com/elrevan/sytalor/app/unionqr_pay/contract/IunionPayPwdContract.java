package com.elrevan.sytalor.app.unionqr_pay.contract;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.payment.PaymentOrder;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.obtaza.modellib.thrift.unqr.RealName;
import com.obtaza.modellib.thrift.unqr.UPCoupon;
import com.obtaza.modellib.thrift.unqr.UPQROrder;
import com.elrevan.sytalor.app.BaseView;

/**
 * The payment password: whether one is set, setting it and checking it.
 */
public interface IunionPayPwdContract {

    interface IJudgePayPwdPresenter {
        /**
         * Loads the payment config; judgePayPwdResult gets it.
         */
        void JudgePayPwd();

        /**
         * Sets the six-digit payment password; setPayPwdResult follows.
         */
        void setPayPwd(String pwd);

        /**
         * Checks a password against the one set; verifyPayPwdResult follows.
         */
        void verifyPayPwd(String pwd);
    }

    interface IJudgePayPwd extends BaseView<IJudgePayPwdPresenter> {
        void getUpQrCouponResult(UPCoupon upCoupon);

        void getUpQrOrderResult(UPQROrder qrOrder);

        void payOrderResult(PaymentOrder payOrder);

        void setPinFreeResult(boolean isSuccess, int isOpen);

        void judgePayPwdResult(PaymentConfig paymentConfig);

        void setPayPwdResult(BaseResponse baseResponse);

        void modifyPayPwdResult(int code);

        /**
         * verifyPwdResult: the password matched; the int is the number of tries left.
         */
        void verifyPayPwdResult(boolean verifyPwdResult, int isHasPayPwd);

        void slearPayPwdResult();

        void getRealNameResult(RealName realName);
    }
}

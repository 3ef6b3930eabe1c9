package com.elrevan.sytalor.app.unionqr_pay.presenter;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;

/**
 * Holds the Gson target of PaymentService.getPaymentConfig.
 */
public class UnionQrMainPresenter {

    /**
     * Gson target for the payment config. Field names must match the JSON keys.
     */
    public static class GetPaymentConfigResponse {
        public BaseResponse resp;
        public PaymentConfig config;
    }
}

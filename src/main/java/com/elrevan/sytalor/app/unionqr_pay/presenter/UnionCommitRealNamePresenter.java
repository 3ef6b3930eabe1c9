package com.elrevan.sytalor.app.unionqr_pay.presenter;

import com.obtaza.modellib.thrift.base.BaseResponse;

/**
 * Holds the Gson target of a real-name check that found the student bound to another mobile.
 */
public class UnionCommitRealNamePresenter {

    /**
     * The reply's code and the mobile the identity is bound to.
     */
    public static class ErResponse {
        public BaseResponse resp;
        public String mobile;
    }
}

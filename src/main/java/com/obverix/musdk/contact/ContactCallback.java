package com.obverix.musdk.contact;

public interface ContactCallback {

    void onSuccess(String phoneNo, String phoneName);

    /**
     * @param errorCode a ContactHelper.ErrorCode ordinal
     */
    void onFailed(int errorCode, String errMsg);
}

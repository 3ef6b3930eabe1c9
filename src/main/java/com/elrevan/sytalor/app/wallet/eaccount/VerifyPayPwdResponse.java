/*
 * Pay password check reply: status, whether it matched, and the remaining retry count.
 */
package com.elrevan.sytalor.app.wallet.eaccount;

import com.obtaza.modellib.thrift.base.BaseResponse;

public class VerifyPayPwdResponse {
    public BaseResponse resp;
    public boolean is_match;
    public int left_retry_count;
}

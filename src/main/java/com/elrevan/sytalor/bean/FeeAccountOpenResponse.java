/*
 * Public fields grouping a Fee list, a FeeAccount, a BaseResponse, a mobile string and a pay limit
 * hint.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.fee.Fee;
import com.obtaza.modellib.thrift.fee.FeeAccount;

import java.util.List;

public class FeeAccountOpenResponse {
    public List<Fee> fees;
    public BaseResponse resp;
    public FeeAccount account;
    public String mobile;
    public String pay_limit_hint;
}

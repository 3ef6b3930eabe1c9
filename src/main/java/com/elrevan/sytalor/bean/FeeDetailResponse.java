/*
 * Public fields grouping a Fee, a SchoolRoll, deductible SubFee entries, a BaseResponse and a pay
 * limit hint string, with no behavior.
 */
package com.elrevan.sytalor.bean;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.fee.Fee;
import com.obtaza.modellib.thrift.fee.SchoolRoll;
import com.obtaza.modellib.thrift.fee.SubFee;

import java.util.List;

public class FeeDetailResponse {
    public Fee fee_details;
    public SchoolRoll school_roll;
    public BaseResponse resp;
    public List<SubFee> deductible_fees;
    public String pay_limit_hint;
}

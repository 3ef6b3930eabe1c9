/*
 * Requests the user's schooling info, stores its fee on the AXFUser singleton and then announces
 * the change with a local customer_updated broadcast.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;

public class GetSchoolFeeTask extends DoAxfRequestTask<SchoolService.GetSchoolinginfoResponse> {

    public GetSchoolFeeTask(Context context) {
        super(context);
    }

    @Override
    protected SchoolService.GetSchoolinginfoResponse doRequest(Object ... objects) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        SchoolService.GetSchoolinginfoResponse resp = new SchoolService().getSchoolinginfo(
                this.newExecuter(SchoolService.GetSchoolinginfoResponse.class), req);

        // Stored in doRequest, before onSuccess, so receivers of the broadcast already read the
        // new fee.
        AXFUser.getInstance().setSchoolFee(resp.fee);
        return resp;
    }

    @Override
    public void onSuccess(SchoolService.GetSchoolinginfoResponse getSchoolinginfoResponse) {
        super.onSuccess(getSchoolinginfoResponse);
        // Sent after super.onSuccess; a local broadcast reaches only receivers registered with
        // LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(
                getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
    }
}

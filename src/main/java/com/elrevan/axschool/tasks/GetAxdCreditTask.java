/*
 * Fetches the user's credit on the worker thread and saves it into the AxdCredit store before
 * returning, so the stored value is updated even before onSuccess runs. Any error clears the
 * store, so no older credit remains after a failed fetch.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.tasks.DoAxfRequestTask;

import thrift.auto_gen.axinpay_axindai.AXinDaiService;
import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.mobile.CustomerMessageFactory;

public class GetAxdCreditTask extends DoAxfRequestTask<AXinDaiService.GetCreditResponse> {

    public GetAxdCreditTask(Context context) {
        super(context);
    }

    @Override
    protected AXinDaiService.GetCreditResponse doRequest(Object... args) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        AXinDaiService.GetCreditResponse resp = new AXinDaiService().getCredit(newExecuter(AXinDaiService.GetCreditResponse.class), req);

        AxdCredit.getInstance().setCredit(resp.credit);
        AxdCredit.getInstance().save();

        return resp;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);

        AxdCredit.getInstance().clear();
    }
}

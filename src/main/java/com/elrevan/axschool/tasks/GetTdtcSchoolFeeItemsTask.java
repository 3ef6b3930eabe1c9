/*
 * Queries payment info for one student, identified by the name, id and student id given to the
 * constructor, and returns it without caching. No loading dialog is shown. On failure the base
 * error handling runs first, then the shared SchoolFeeTable is cleared.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.axschool.data.SchoolFeeTable;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.TDTCService;
import thrift.mobile.CustomerMessageFactory;

public class GetTdtcSchoolFeeItemsTask extends LoadingDoAxfRequestTask<TDTCService.GetPaymentInfoResponse> {
    private SchoolFeeTable table;
    private String name;
    private String id;
    private String stu_id;

    public GetTdtcSchoolFeeItemsTask(Context context, String name, String id, String stu_id) {
        // false means no loading dialog handler is attached.
        super(context, false);
        this.name = name;
        this.id = id;
        this.stu_id = stu_id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        table = SchoolFeeTable.getInstance(getContext());
    }

    @Override
    protected TDTCService.GetPaymentInfoResponse doRequest(Object... objects) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        TDTCService.GetPaymentInfoResponse tdtcResp;
        // The service takes the arguments in a different order from the constructor: stu_id, then
        // name, then id.
        tdtcResp = new TDTCService().getPaymentInfo(
                this.newExecuter(TDTCService.GetPaymentInfoResponse.class), req, stu_id, name, id);

        return tdtcResp;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        // table is assigned in onPreExecute.
        table.clear();
    }
}

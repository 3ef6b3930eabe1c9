/*
 * Sends a logout request for the session that was current when the task was created, and ignores
 * any error.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.Session;
import com.elrevan.tasks.DoAxfRequestTask;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class LogoutTask extends DoAxfRequestTask<CommResponse> {
    /**
     * Read when the object is constructed, not when doRequest runs, so logout targets the session
     * that existed at creation even if Session changes before execution.
     */
    String sessionID = Session.getInstance().getId();

    public LogoutTask(Context context) {
        super(context);
    }

    @Override
    protected CommResponse doRequest(Object ... objects) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        // Replaces the request's session_id with the captured one.
        req.session_id = sessionID;
        CommResponse resp = new CustomerService().logout(
                this.newExecuter(CommResponse.class), req);

        return resp;
    }

    @Override
    public void onError(Throwable t) {
        // do nothing
    }
}

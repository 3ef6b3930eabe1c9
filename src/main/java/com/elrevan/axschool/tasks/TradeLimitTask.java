/*
 * Fetches the trade limit from the school service and stores both its bank info list and the limit
 * object in the BankInfoCache singleton before returning the response. Any later reader of that
 * cache then sees the values from the latest successful call.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.types.BankInfoCache;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;

public class TradeLimitTask extends LoadingDoAxfRequestTask<SchoolService.TradeLimitResponse> {
    public TradeLimitTask(Context context) {
        super(context, false);
    }

    @Override
    protected SchoolService.TradeLimitResponse doRequest(Object... params) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        SchoolService.TradeLimitResponse resp = new SchoolService().tradeLimit(newExecuter(SchoolService.TradeLimitResponse.class), req);

        // resp.limit is dereferenced without a check, so a response without a limit throws here
        // and nothing is cached.
        BankInfoCache.getInstance().setBankInfo(resp.limit.bank_ifnos);
        BankInfoCache.getInstance().setTradeLimit(resp.limit);
        return resp;
    }
}

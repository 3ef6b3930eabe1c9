/*
 * Requests important notices newer than NotifyData's latest timestamp, which defaults to seven
 * days back when none is stored. On success the notices are merged into NotifyData. AXPushReceiver
 * subclasses this task to post a notification after that merge. Errors are swallowed.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.axschool.push.NotifyData;
import com.elrevan.tasks.DoAxfRequestTask;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.mobile.CustomerMessageFactory;

public class GetImportantMessageTask extends DoAxfRequestTask<CommonService.GetImportantNotifyResponse> {

	public GetImportantMessageTask(Context context) {
		super(context);
	}

	@Override
	protected CommonService.GetImportantNotifyResponse doRequest(Object... args) throws Throwable {
		BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
		CommonService service = new CommonService();
		// The timestamp is read when the request is built, so notices merged by an earlier run
		// move the start point forward.
		CommonService.GetImportantNotifyResponse resp = service.getImportantNotify(newExecuter(CommonService.GetImportantNotifyResponse.class), req, 
				NotifyData.getInstance(getContext()).getLatestImportantNotifyTimestamp());

		return resp;
	}

	@Override
	public void onSuccess(CommonService.GetImportantNotifyResponse getImportantNotifyResponse) {
		super.onSuccess(getImportantNotifyResponse);
		NotifyData.getInstance(getContext()).onIncomingNewImportantNotify(getImportantNotifyResponse.notifies);
	}
	
	/**
	 * Not calling super.onError means the base class's error handling is skipped for this task.
	 */
	@Override
	public void onError(Throwable t) {
		/* 静默忽略错误 */
	}
}

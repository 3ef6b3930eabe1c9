/*
 * Pages the logged-in user's messages between the server and the local MessageTable. loadLatest
 * requests forward from the first cached item's timestamp. loadOlder requests 20 messages backward
 * from the last cached item's timestamp, or from the current time when nothing is cached. Both
 * pass direction, timestamp and count to execute. Any messages returned are inserted or updated in
 * the table under the same user name.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.axschool.data.MessageItem;
import com.elrevan.axschool.data.MessageTable;
import com.elrevan.types.User;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.Direction;
import thrift.auto_gen.axinpay_common.MessageService;
import thrift.mobile.CustomerMessageFactory;

public class GetMessageTask extends LoadingDoAxfRequestTask<MessageService.GetMessagesResponse> {
	private static final int PAGE_COUNT = 20;

	private MessageTable mMessageTable;

	public GetMessageTask(Context context) {
		super(context);
		mMessageTable = MessageTable.getInstance(context);
	}

    public GetMessageTask(Context context, boolean showLoading) {
        super(context, showLoading);
        mMessageTable = MessageTable.getInstance(context);
    }
	
	/* 拉取最新消息 */
	public void loadLatest() {
		MessageItem firstItem = mMessageTable.getFirstItem(User.getInstance().getLoginUserName());
		// With an empty cache there is no start point for a forward request, so a backward page
		// from now is loaded instead.
		if (firstItem == null) {
            /*
             * 如果没有任何历史数据,则直接请求最新的20条
             */
            loadOlder();
		} else {
            String timestamp = firstItem.timestamp;
            // The forward request passes a count of 0, unlike the 20 used by the backward page.
            execute(Direction.forward, timestamp, 0);
		}
	}

	/* 拉取更老的消息 */
	public void loadOlder() {
		MessageItem lastItem = mMessageTable.getLastItem(User.getInstance().getLoginUserName());
		String s;
		if (lastItem != null) {
			s = lastItem.timestamp;
		} else {
			// With no cached messages, the current time formatted by Util.formatDateTime becomes
			// the starting point of the backward page.
			s = Util.formatDateTime(System.currentTimeMillis());
		}
		
		execute(Direction.backword, s, PAGE_COUNT);
	}
	
	/**
	 * These fields keep the arguments of the latest request.
	 */
	private Direction direction;
	private String timestamp;
	private int count;
	
	@Override
	protected MessageService.GetMessagesResponse doRequest(Object... args) throws Throwable {
		// Arguments are unpacked by position and cast, so execute must pass a Direction, a String
		// and an Integer in that order, or a ClassCastException is thrown here.
		direction = (Direction) args[0];
		timestamp = (String) args[1];
		count = (Integer) args[2];

		BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
		MessageService service = new MessageService();
		MessageService.GetMessagesResponse response = service.getMessages(newExecuter(MessageService.GetMessagesResponse.class), req, direction, timestamp, count);
		return response;
	}

	@Override
	public void onSuccess(MessageService.GetMessagesResponse getMessagesResponse) {
		super.onSuccess(getMessagesResponse);

        // A response without a message list leaves the table unchanged.
        if (getMessagesResponse.messages != null) {
            mMessageTable.insertOrUpdateContent(getMessagesResponse.messages, User.getInstance().getLoginUserName());
        }
	}
}

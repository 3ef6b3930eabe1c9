/*
 * Asks the server whether a newer build exists and, for an optional or required update, shows a
 * confirmation dialog over whatever is on screen. Confirming starts InstallAPKTask with the update
 * URL. For a required update, the dialog's exit button and a cancelled install both send the local
 * exit broadcast, so the user cannot stay on the current build. An update type of None shows
 * nothing.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.elrevan.dialog.SimpleDialog;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.tasks.InstallAPKTask;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.UpdateInfo;
import thrift.auto_gen.axinpay_common.UpdateType;
import thrift.static_file.MessageFactory;

public class CheckUpdateTask extends DoAxfRequestTask<CommonService.CheckUpdateResponse> {

	public CheckUpdateTask(Context context) {
		super(context);
	}

	@Override
	protected CommonService.CheckUpdateResponse doRequest(Object... args) throws Throwable {
		BaseRequest req = new MessageFactory().createBaseRequest(getContext());
		CommonService service = new CommonService();
		return service.checkUpdate(newExecuter(CommonService.CheckUpdateResponse.class), req);
	}

	@Override
	public void onSuccess(CommonService.CheckUpdateResponse updateResponse) {
		super.onSuccess(updateResponse);
		final UpdateInfo info = updateResponse.info;
		final boolean isForcedUpdate = info.update_type == UpdateType.Required;
		if (info.update_type == UpdateType.None) {

		} else if (info.update_type == UpdateType.Optional || info.update_type == UpdateType.Required) {
			// The dialog uses the application context and the TYPE_SYSTEM_ALERT window type so it
			// can appear without an activity. On Android that window type needs the
			// system-alert-window permission.
			SimpleDialog dialog = new SimpleDialog(getContext().getApplicationContext());
			dialog.setTitle("发现更新");
			StringBuilder sb = new StringBuilder();
			// The changelog header and text are added only when Util.isEnabled accepts
			// update_message. The question line is always added.
			if (Util.isEnabled(info.update_message)) {
				sb.append("更新内容: \n").append(info.update_message).append('\n');
			}
			sb.append("是否更新? ");
			dialog.setMessage(sb.toString());
			final boolean forced = isForcedUpdate;
			dialog.setPositiveButton("确定", new SimpleDialog.OnButtonClickListener() {

				@Override
				public boolean onClick(View view) {
					doUpdate(info, forced);
					return true;
				}
			});
			if (isForcedUpdate) {
				dialog.setNegativeButton("退出应用", new SimpleDialog.OnButtonClickListener() {
					@Override
					public boolean onClick(View view) {
						// Sends the exit action as a local broadcast, so only receivers registered
						// in this process react to it.
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.exit"));
						return true;
					}
				});
				
				
			} else {
				dialog.setNegativeButton(isForcedUpdate ? "退出应用": "取消", null);
			}
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			// Touches outside the dialog cannot dismiss it, so the user has to pick one of its
			// buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Overrides only onCancelled on the install task. A cancelled forced update sends the exit
	 * broadcast, while a cancelled optional update just ends.
	 */
	private void doUpdate(UpdateInfo info, final boolean isForcedUpdate) {
		InstallAPKTask task = new InstallAPKTask(getContext(), info.update_url) {
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
				if (isForcedUpdate) {
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.exit"));
				}
			}
		};
		task.execute();
	}
}

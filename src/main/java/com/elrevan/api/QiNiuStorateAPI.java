/*
 * Uploads a local file to Qiniu cloud storage and returns the URL it will be reachable at.
 * uploadFile first asks the backend CommonService for an upload token and object key, filling a
 * BaseRequest with runtime info from AXApplication and the caller's session. It then hands the
 * file to the Qiniu UploadManager, which reports completion through a callback. The calling thread
 * waits on the mUploadFileLock monitor until that callback marks the result done.
 */
package com.elrevan.api;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.elrevan.app.AXApplication;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.FilePurpose;
import thrift.auto_gen.axinpay_common.UploadFileAccess;
import thrift.static_file.Executor;
import thrift.static_file.MessageFactory;

public class QiNiuStorateAPI {

	public static class QiNiuUploadException extends Exception {
		public QiNiuUploadException(String error) {
			super(error);
		}
	}

	/**
	 * A zero-length array used only as the monitor shared by the waiting caller and the upload
	 * callback.
	 */
	final int[] mUploadFileLock = new int[0];

	public String uploadFile(Context context, String sessionID,
			FilePurpose purpose, File file) throws IOException,
			Executor.ParseResponseErrorException, QiNiuUploadException {

		Executor<CommonService.QueryUploadAccessResponse> exec = new Executor<CommonService.QueryUploadAccessResponse>(
				CommonService.QueryUploadAccessResponse.class);
		MessageFactory messageFactory = new MessageFactory();

		CommonService service = new CommonService();
		BaseRequest req = (BaseRequest) messageFactory.create(context,
				BaseRequest.class);
		AXApplication.RuntimeInfo info = AXApplication.app().getRuntimeInfo();
		req.app_name = info.appName;
		req.app_version = info.appVersionName;
		req.sys_name = info.systemName;
		req.sys_version = info.systemVersion;
		req.session_id = sessionID;
		// Always declares a "jpg" extension, whatever the file is.
		CommonService.QueryUploadAccessResponse response = service.queryUploadAccess(exec,
				req, purpose, "jpg");

		final UploadFileAccess fileAccess = response.access;

		String uptoken = fileAccess.uptoken;
		String key = fileAccess.key;

		// A holder written by the callback and read by the caller once waiting ends.
		class UploadResult {
			boolean isSuccess = false;
			boolean isDone = false;
			String error;
		};
		final UploadResult result = new UploadResult();

		// qiniu.upload.host points the upload at another host (a store on this machine)
		Configuration.Builder builder = new Configuration.Builder();
		String upHost = System.getProperty("qiniu.upload.host");
		if (upHost != null) {
			builder.zone(new FixedZone(new String[]{upHost}));
		}
		Configuration config = builder.build();
		UploadManager uploadManager = new UploadManager(config);
		uploadManager.put(file, key, uptoken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject response) {
				// isSuccess and error are written before the lock is released, so the waiter sees
				// them once it observes isDone.
				result.isSuccess = info.isOK();
				if (!info.isOK()) {
					result.error = info.error;
				}
				synchronized (mUploadFileLock) {
					result.isDone = true;
					// isDone is set under the lock and the caller checks it before waiting, so a
					// completion that lands before the wait starts is not lost.
					mUploadFileLock.notify();
				}
			}
		}, null);

		// block until the upload callback has reported its result
		synchronized (mUploadFileLock) {
			try {
				// The loop re-checks isDone after every wakeup, including spurious ones.
				while (!result.isDone) {
					mUploadFileLock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag before turning the interruption into an upload
				// failure.
				Thread.currentThread().interrupt();
				throw new QiNiuUploadException("upload wait interrupted");
			}
		}
		// A failed upload throws here, possibly with a null message.
		if (!result.isSuccess) {
			throw new QiNiuUploadException(result.error);
		}
		// The URL comes from the backend access response, not from the Qiniu reply.
		return fileAccess.access_url;
	}
}

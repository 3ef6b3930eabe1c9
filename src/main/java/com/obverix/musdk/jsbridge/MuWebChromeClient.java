/*
 * Extends the WebView chrome client with two jobs: carrying plugin calls from page JavaScript, and
 * answering file upload requests. A prompt whose default value starts with the plugin prefix runs
 * through the owning MuWebView's PluginManager, but only when the current page passes its
 * whitelist, and the plugin's result becomes the prompt's answer. The file choosers,
 * onShowFileChooser and the legacy openFileChooser overloads, each register a listener for
 * onActivityResult and then start either a picker or a video capture with request code 1. That
 * listener unregisters itself on the first result and hands the picked files, or null, to the
 * page's callback.
 */
package com.obverix.musdk.jsbridge;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obverix.musdk.base.permission.AbsPermissionResultCallBack;
import com.obverix.musdk.base.permission.PermissionHelper;
import com.obverix.musdk.logger.MuLog;

public class MuWebChromeClient extends WebChromeClient {
	private static final String MU_PLUGIN_SCHEME = "MuPlugin:";

	private static final String TAG = "MuWebChromeClient";

	private static final String MU_VIDEO = "mu-mp4";

	private MuWebView mWebView;

	public MuWebChromeClient(MuWebView webView) {
		super();
		mWebView = webView;
	}

	/**
	 * @param url The URL of the page requesting the dialog.
	 * @param message Message to be displayed in the window.
	 * @param defaultValue The default value displayed in the prompt dialog.
	 * @param result A JsPromptResult to send back the user's response.
	 * @return true if the prompt was handled as a plugin call
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Prompts without the prefix, or from pages that fail isEnableExecuted, return false so
		// the WebView shows its normal prompt dialog.
		if (defaultValue != null && defaultValue.startsWith(MU_PLUGIN_SCHEME)) {
			if (mWebView.isEnableExecuted()) {
				try {
					// Everything after the prefix is passed to exec, and the string exec returns
					// is what the page's prompt call receives.
					result.confirm(mWebView.getPluginManager().exec(
							defaultValue.substring(MU_PLUGIN_SCHEME.length())));
				} catch (Throwable t) {
					// Any throwable, even an Error, becomes an UNKNOWN_ERROR status object, so the
					// page's prompt is still answered.
					result.confirm(JSUtil.wrapJsVar(JSUtil.UNKNOWN_ERROR));
				}
				return true;
			}

		}

		return false;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public boolean onShowFileChooser(WebView webView,
			final ValueCallback<Uri[]> filePathCallback,
			final FileChooserParams fileChooserParams) {
		// Registered before the picker starts, so it is already listening when the activity result
		// comes back.
		final ISysEventListener listener =
				new ISysEventListener() {
					@Override
					public boolean onExecute(SysEventType type, Object args) {
						Object[] params = ((Object[]) args);
						int requestCode = (Integer) params[0];
						int resultCode = (Integer) params[1];
						// Unregistering first means the listener handles a single result: one with
						// a different request code still consumes it and answers the chooser with
						// null.
						mWebView.obtainApp().unregisterSysEventListener(this,
								SysEventType.onActivityResult);
						if (requestCode == 1
								&& type == SysEventType.onActivityResult) {
							Intent data = (Intent) params[2];
							Uri[] results;
							// parseResult returns null for a cancelled or failed result, so the
							// page then gets null as well.
							results = FileChooserParams.parseResult(resultCode,
									data);
							filePathCallback.onReceiveValue(results);
							return true;
						} else {
							filePathCallback.onReceiveValue(null);
							return false;
						}
					}
				};
		mWebView.obtainApp().registerSysEventListener(listener,
				SysEventType.onActivityResult);
		try {
			boolean isVideo = false;
			if (fileChooserParams != null) {
				if (fileChooserParams.getAcceptTypes() != null
						&& fileChooserParams.getAcceptTypes().length > 0) {
					for (String param : fileChooserParams.getAcceptTypes()) {
						if (param != null && param.contains(MU_VIDEO)) {
							isVideo = true;
						}
					}
				}
			}
			if (isVideo) {
				recordVideo(1);
			} else {
				// A null fileChooserParams makes createIntent throw, which lands in the catch
				// below.
				mWebView.getActivity().startActivityForResult(
						fileChooserParams.createIntent(), 1);
			}
		} catch (Exception e) {
			MuLog.error(TAG, "onShowFileChooser Exception");
			// No activity result will arrive to remove the listener, so it is removed here, and
			// the page gets null so its file input is not left waiting.
			mWebView.obtainApp().unregisterSysEventListener(listener,
					SysEventType.onActivityResult);
			filePathCallback.onReceiveValue(null);
		}

		// Returning true tells the WebView that this client owns filePathCallback and will call
		// it.
		return true;
	}

	// 旧版WebView的文件选择回调
	public void openFileChooser(final ValueCallback<Uri> uploadFile) {
		openFileChooserLogic(uploadFile, null, null);
	}

	// 旧版WebView的文件选择回调
	@SuppressWarnings(value = { "unused" })
	public void openFileChooser(final ValueCallback<Uri> uploadFile,
			String acceptType) {
		openFileChooserLogic(uploadFile, acceptType, null);
	}

	// 旧版WebView的文件选择回调
	@SuppressWarnings(value = { "unused" })
	public void openFileChooser(final ValueCallback<Uri> uploadFile,
			String acceptType, String capture) {
		openFileChooserLogic(uploadFile, acceptType, capture);
	}

	private void openFileChooserLogic(final ValueCallback<Uri> uploadFile,
			String acceptType, String capture) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		if (!TextUtils.isEmpty(acceptType)) {
			i.setType(acceptType);
		} else {
			i.setType("*/*");// 设置任意类型
		}
		final ISysEventListener listener =
				new ISysEventListener() {
					@Override
					public boolean onExecute(SysEventType type, Object args) {

						Object[] params = ((Object[]) args);
						int requestCode = (Integer) params[0];
						int resultCode = (Integer) params[1];
						mWebView.obtainApp().unregisterSysEventListener(this,
								SysEventType.onActivityResult);
						// Here the result code is checked too: only RESULT_OK with request code 1
						// yields the picked Uri, and anything else yields null.
						if (requestCode == 1
								&& resultCode == Activity.RESULT_OK
								&& type == SysEventType.onActivityResult) {
							Intent data = (Intent) params[2];
							Uri result = data != null ? data.getData() : null;
							uploadFile.onReceiveValue(result);
							return true;
						} else {
							uploadFile.onReceiveValue(null);
							return false;
						}

					}
				};
		mWebView.obtainApp().registerSysEventListener(listener,
				SysEventType.onActivityResult);
		try {
			boolean isVideo = false;
			if (acceptType != null && acceptType.contains(MU_VIDEO)) {
				isVideo = true;
			}
			if (isVideo) {
				recordVideo(1);
			} else {
				mWebView.getActivity().startActivityForResult(i, 1);
			}
		} catch (Exception e) {
			MuLog.error(TAG, "openFileChooserLogic Exception");
			mWebView.obtainApp().unregisterSysEventListener(listener,
					SysEventType.onActivityResult);
			uploadFile.onReceiveValue(null);
		}

	}

	/**
	 * Asks for camera and storage permissions and starts the capture only from
	 * onPermissionGranted.
	 */
	private void recordVideo(final int requestCode) {
		PermissionHelper.request(new String[] {
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, new AbsPermissionResultCallBack() {
			@Override
			public void onPermissionGranted() {
				Intent intent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality 1 asks for high quality, and the duration limit caps each recording at 6
				// seconds.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra(
						android.provider.MediaStore.EXTRA_DURATION_LIMIT,
						6);
				mWebView.getActivity().startActivityForResult(intent,
						requestCode);
			}

			@Override
			public void onPermissionDenied(String... deniedPermissions) {
				// The arguments follow the order the chooser listeners unpack: request code,
				// result code, then a null intent.
				super.onPermissionDenied(deniedPermissions);
				// answers the waiting file chooser as a cancelled recording
				mWebView.getPluginManager().executeSysEvent(SysEventType.onActivityResult,
						new Object[] { requestCode, Activity.RESULT_CANCELED, null });
			}
		});
	}
}

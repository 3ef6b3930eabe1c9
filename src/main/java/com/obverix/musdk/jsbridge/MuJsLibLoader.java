/*
 * Serves bundled asset files to a WebView in place of requests whose URL starts with a fixed
 * resource prefix, reading the rest of the URL as a path under an assets subfolder. If the asset
 * can't be opened, the response instead carries a small script that logs the failure to the
 * console. Every other URL gets null, so the WebView loads it normally.
 */
package com.obverix.musdk.jsbridge;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.obverix.musdk.logger.MuLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MuJsLibLoader {
	private static final String TAG = "MuJsLibLoader";
	private static final String MU_JS_SCHEME = "https://munaresource/";

	/**
	 * 仅拦截munaresource开头的协议，保证拦截需要的资源不应该包含有未监听的其它协议，以免影响使用。
	 * 
	 * @param view
	 * @param url
	 * @return 从assets/mucfc读取的资源，读取失败时返回输出错误日志的JS；非该协议返回null
	 */
	public static WebResourceResponse loadMuJsLib(WebView view, String url) {
		String lowUrl = url.toLowerCase();
		// The prefix test ignores case, but the path is cut from the original URL, so asset names
		// keep their case.
		if (lowUrl.startsWith(MU_JS_SCHEME)) {
			String localPath = url.substring(MU_JS_SCHEME.length());
			InputStream inputStream = null;
			try {
				inputStream = view.getContext().getAssets()
						.open("obverix/" + localPath);
			} catch (IOException e) {
				String msg = "open " + url + " failed!";
				MuLog.error(TAG, msg, e);

				String js = "console.log(\"" + msg + "\");";
				inputStream = new ByteArrayInputStream(js.getBytes());
			}

			String mime = null;
			String ext = MimeTypeMap.getFileExtensionFromUrl(url);
			// An unknown extension gives a null MIME type.
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			return new WebResourceResponse(mime, "UTF-8", inputStream);
		} else {
			return null;
		}
	}
}

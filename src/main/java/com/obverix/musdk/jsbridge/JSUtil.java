package com.obverix.musdk.jsbridge;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {
	//当执行方法没有返回数据回调时，需要调用此字段
	public static int OK = 0;
	public static int NO_RESULT = 10001;
	public static int PLUGIN_NOT_FOUND = NO_RESULT + 1;
	public static int CLASS_NOT_FOUND_EXCEPTION = PLUGIN_NOT_FOUND + 1;
	public static int PLUGIN_INIT_FAILED = CLASS_NOT_FOUND_EXCEPTION + 1;
	public static int INVALID_ACTION = PLUGIN_INIT_FAILED + 1;
	public static int JSON_EXCEPTION = INVALID_ACTION + 1;
	public static int UNKNOWN_ERROR = JSON_EXCEPTION + 1;
	public static int ERROR = UNKNOWN_ERROR + 1;

	/**
	 * 回调任务给H5
	 * 
	 * @param callbackId
	 * @param msg
	 * @param status
	 * @param keepCallback
	 */
	public static void execCallback(IWebview webview, String callbackId,
			String msg, int status, boolean onlyWrapStatus,
			boolean keepCallback) {

		String jsString = String
				.format("var args = (function(){var result= {};"
						+ "result.status = %d;" + "result.message = "
						+ (onlyWrapStatus ? "%s" : "'%s'") + ";"
						+ "result.keepCallback = " + keepCallback + ";"
						+ "return result;" + "})();"
						+ "plus.bridge.callbackFromNative('%s', args);",
						status,
						onlyWrapStatus ? msg : toJsResponseText(msg),
						callbackId);
		if (webview != null) {
			webview.executeScript(jsString);
		}

	}

	public static void execCallback(IWebview webview, String callbackId,
			String msg, int status, boolean keepCallback) {
		execCallback(webview, callbackId, msg, status, false, keepCallback);
	}

	public static void execCallback(IWebview webview, String callbackId,
			double msg, int status, boolean keepCallback) {
		execCallback(webview, callbackId, String.valueOf(msg), status, true,
				keepCallback);
	}

	public static void execCallback(IWebview webview, String callbackId,
			JSONArray msg, int status, boolean keepCallback) {
		execCallback(webview, callbackId, msg.toString(), status, true,
				keepCallback);
	}

	public static void execCallback(IWebview webview, String callbackId,
			JSONObject msg, int status, boolean keepCallback) {
		execCallback(webview, callbackId, msg.toString(), status, true,
				keepCallback);
	}

	// 用于非插件方法返回给JS数据的回调
	/**
	 * JS回调方法，输出单个double的JS变量字符串，返回给JS变量直接传递参数，如： var args =
	 * (function(){ return "+JSUtil.wrapJsVar(10)+"; })(); return args;
	 * 
	 * @param num
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String wrapJsVar(double num) {
		return wrapJsVar(String.valueOf(num), false);
	}

	/**
	 * JS回调方法，输出单个float的JS变量字符串，返回给JS变量直接传递参数，如： var args =
	 * (function(){ return "+JSUtil.wrapJsVar(10)+"; })(); return args;
	 * 
	 * @param num
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String wrapJsVar(float num) {
		return wrapJsVar(String.valueOf(num), false);
	}

	/**
	 * JS回调方法，输出单个包含JSONArray的JS变量字符串，返回给JS变量直接传递参数，如： var args =
	 * (function(){ return "+JSUtil.wrapJsVar(new JSONArray())+"; })(); return args;
	 * 
	 * @param array
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String wrapJsVar(JSONArray array) {
		return wrapJsVar(array.toString(), false);
	}

	/**
	 * JS回调方法，输出单个包含JSONObject的JS变量字符串，返回给JS变量直接传递参数，如： var args =
	 * (function(){ return "+JSUtil.wrapJsVar(new JSONObject())+"; })(); return
	 * args;
	 * 
	 * @param obj
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String wrapJsVar(JSONObject obj) {
		return wrapJsVar(obj.toString(), false);
	}

	/**
	 * JS回调方法，输出单个String的JS变量字符串，返回给JS变量直接传递参数，如： var args =
	 * (function(){ return "+JSUtil.wrapJsVar("abc")+"; })(); return args;
	 * 
	 * @param str
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String wrapJsVar(String str) {
		return wrapJsVar(str, true);
	}

	/**
	 * JS回调方法，输出单个boolean的JS变量字符串，返回给JS变量直接传递参数，如（返回）： return
	 * "+JSUtil.wrapJsVar(true)+";
	 * 
	 * @param bool
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String wrapJsVar(boolean bool) {
		return wrapJsVar(String.valueOf(bool), false);
	}

	/**
	 * JS回调方法，默认封装的参数为OK(0)，如（返回）： return "+JSUtil.wrapJsVar("abc",true)+";
	 * 
	 * @param str
	 * @param mateStr
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String wrapJsVar(String str, boolean mateStr) {
		return wrapJsVar(OK, str, mateStr);
	}

	public static String wrapJsVar(int status, int num) {
		return wrapJsVar(status, String.valueOf(num), false);
	}

	public static String wrapJsVar(int status) {
		return wrapJsVar(status, String.valueOf(status), false);
	}
	
	public static String wrapJsVar(int num, String str) {
		return wrapJsVar(num, str, true);
	}

	/**
	 * JS回调方法，输出单个字符串的JS变量字符串，返回给JS变量直接传递参数，如（返回）： return
	 * "+JSUtil.wrapJsVar(10,"abc",true)+";
	 * 
	 * @param num
	 * @param str
	 * @param addQuota
	 * @return
	 */
	public static String wrapJsVar(int num, String str, boolean addQuota) {
		return (String
				.format("(function(){var result= {};"
						+ "result.status = %d;" 
						+ "result.message = "
						+ (addQuota ? "'%s'" : "%s") 
						+ ";"
						+ "return result;" 
						+ "})()", num,
						addQuota ? toJsResponseText(str) : str));
	}

	private static String toJsResponseText(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			return jsonStr.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
					.replace("\n", "\\n").replace("\r", "\\r");
		}
		return jsonStr;
	}
}

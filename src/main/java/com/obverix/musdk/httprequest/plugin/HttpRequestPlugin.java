/*
 * Serves the bridge's request action: a page passes an array holding a callback id, a method, a
 * URL and parameters, and the call becomes a native GET or POST whose outcome is sent back to that
 * callback. Parameters may arrive as a JSON object or as JSON text, and they are flattened into a
 * RequestParameter, with arrays expanded into repeated key[] entries. Success and failure both
 * answer through JSUtil.execCallback with keepCallback false, so the page does not keep the
 * callback after the reply. Malformed parameter text goes to jsonError instead.
 */
package com.obverix.musdk.httprequest.plugin;

import com.obverix.musdk.httprequest.HttpCallback;
import com.obverix.musdk.httprequest.HttpRequestFactory;
import com.obverix.musdk.httprequest.RequestParameter;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.plugin.MuFeature;
import com.obverix.musdk.logger.MuLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5调用原生plugin ajax 
 *
 */
public class HttpRequestPlugin extends MuFeature {

	private static final String HTTP_RESPONSE_CODE = "code";
	private static final String HTTP_RESPONSE_STRING = "response";

	private static final String TAG = "HttpRequestPlugin";

	/**
	 * Http请求
	 * @param webview
	 * @param array
	 */
	public void request (final IWebview webview, JSONArray array) {
		// Array slots are fixed: 0 is the callback id, 1 the method, 2 the URL and 3 the
		// parameters; optString gives an empty string for a missing slot.
		final String callBackId = array.optString(0);
		String method = array.optString(1); // GET POST
		final String url = array.optString(2);
		JSONObject paramJson = array.optJSONObject(3);
        MuLog.debug(TAG, array.toString());
		// Slot 3 can hold a JSON object or a string of JSON text, and only the text form needs
		// parsing here; an empty string or the text null means no parameters.
		if (paramJson == null) {
			String paramsJson = array.optString(3);

			try {
				if (paramsJson != null && paramsJson.length() > 0 && !paramsJson.equals("null")) {
					paramJson = new JSONObject(paramsJson);
				} else {
					paramJson = null;
				}
			} catch (JSONException e) {

				// Unparseable parameter text ends the call before any request is made.
				jsonError(webview, callBackId);
				return;
			}
		}
		RequestParameter params = null;
		if (paramJson != null) {
			Iterator<String> keys = paramJson.keys();
			params = new RequestParameter();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = paramJson.opt(key);

				// Null entries, JSONObject.NULL and the string null are dropped rather than sent
				// as the text null.
				if (value == null || value.equals(JSONObject.NULL)
						|| value.equals("null")) {
					continue;
				}
				// Arrays use the bracket convention, so {"ids":[3,7]} becomes ids[]=3 and ids[]=7.
				if (value instanceof JSONArray) {
					JSONArray array1 = (JSONArray) value;
					for (int i = 0; i < array1.length(); i++) {
						params.addParameter(key + "[]", array1.optString(i));
					}
				} else {
					// Numbers, booleans and nested objects are sent as their optString text.
					params.addParameter(key, paramJson.optString(key));
				}
			}
		}
		HttpCallback<String> callback = new HttpCallback<String>() {

			@Override
			public void onFailure(int errCode, String errMsg, Throwable t) {
				try {
					JSONObject json = new JSONObject();
					json.put("errCode", errCode);
					json.put("errMsg", errMsg);
					// The failure reply carries errCode and errMsg with status JSUtil.ERROR.
					JSUtil.execCallback(webview, callBackId, json, JSUtil.ERROR, false);
				} catch (JSONException e) {
					jsonError(webview, callBackId);
				}

			}

			@Override
			public void onSuccess(int statusCode, String response) {
				try {
					JSONObject json = new JSONObject();
					// The success reply carries the HTTP status under code and the body text under
					// response, with status JSUtil.OK.
					json.put(HTTP_RESPONSE_CODE, statusCode);
					json.put(HTTP_RESPONSE_STRING, response);
					JSUtil.execCallback(webview, callBackId, json, JSUtil.OK, false);
				} catch (JSONException e) {
					jsonError(webview, callBackId);
				}

			}
		};
		// Only POST, in any letter case, selects post; every other value, including an empty
		// method, falls back to GET.
		if (method != null && method.equalsIgnoreCase("POST")) {
			HttpRequestFactory.create().post(url, params, callback);
		} else {
			HttpRequestFactory.create().get(url, params, callback);
		}
	}
}

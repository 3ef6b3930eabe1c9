/*
 * Adds error reporting to the reflective plugin base: helpers that send a failure back to the
 * JavaScript callback, and a fixed set of numbered error codes. Error results are JSON objects
 * with errCode and errMsg fields. If building that JSON fails, the code falls back to jsonError,
 * so the callback still gets a reply. PluginPermissionCallback turns a denied permission into the
 * same kind of error reply.
 */
package com.obverix.musdk.jsbridge.plugin;

import com.obverix.musdk.base.permission.AbsPermissionResultCallBack;
import com.obverix.musdk.base.permission.PermissionRequest;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.logger.MuLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MuFeature extends MuBasePlugin {

    protected static final String ERROR_CODE = "errCode";

    protected static final String ERROR_MESSAGE = "errMsg";

    private static final String TAG = "MuFeature";

    /**
     * Last-resort reply: sends an empty JSON object with the JSON_EXCEPTION status when an error
     * object could not be built.
     */
    protected void jsonError(IWebview pWebview, String callBackId) {
        JSUtil.execCallback(pWebview, callBackId, "{}", JSUtil.JSON_EXCEPTION,
                false);
    }

    /**
     * Replies with code 3 (DISABLE) as an ERROR status; a JSONException while building the object
     * is logged and then handled by jsonError.
     */
    protected void moduleDisabled(IWebview pWebview, String callBackId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ERROR_CODE, CommonError.DISABLE.getCode());
            jsonObject.put(ERROR_MESSAGE, CommonError.DISABLE.getMsg());
            JSUtil.execCallback(pWebview, callBackId, jsonObject,
                    JSUtil.ERROR, false);
        } catch (JSONException e) {
            MuLog.error(TAG, e);
            jsonError(pWebview, callBackId);
        }
    }

    /**
     * The numbers are the errCode values that JavaScript receives: 1, 2, 3 and 9.
     */
    public enum CommonError {
        USER_CANCEL(1, "用户取消"),
        PERMISSION_DENY(2, "权限拒绝"),
        DISABLE(3, "模块被禁止使用"),
        UNKNOWN(9, "未知错误");
        private int code;
        private String msg;

        CommonError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }


    /**
     * Being a non-static inner class, it needs an enclosing MuFeature instance and uses that
     * instance's jsonError. Subclasses still have to implement the grant handling from
     * AbsPermissionResultCallBack.
     */
    public abstract class PluginPermissionCallback extends AbsPermissionResultCallBack {

        private IWebview pWebview;
        private String callBackId;

        public PluginPermissionCallback(IWebview webview, String callbackId) {
            this.pWebview = webview;
            this.callBackId = callbackId;
        }

        @Override
        public void onPermissionDenied(String... permissions) {
            // Runs the parent handling first, then replies to the stored callback with
            // PERMISSION_DENY (code 2).
            super.onPermissionDenied(permissions);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ERROR_CODE, CommonError.PERMISSION_DENY.getCode());
                jsonObject.put(ERROR_MESSAGE, CommonError.PERMISSION_DENY.getMsg());
                JSUtil.execCallback(pWebview, callBackId, jsonObject,
                        JSUtil.ERROR, false);
            } catch (JSONException e) {
                jsonError(pWebview, callBackId);
            }
        }

        @Override
        public void onRationalShow(PermissionRequest request) {
            // The request goes ahead right away, without showing a rationale first.
            request.proceed();
        }

        /**
         * No reply is sent to the JavaScript callback in this case.
         */
        @Override
        public void onNeverAskAgain(String... permissions) {

        }
    }
}

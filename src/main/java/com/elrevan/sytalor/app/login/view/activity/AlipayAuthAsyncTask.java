/*
 * Runs an Alipay authorization off the main thread. doInBackground calls AuthTask.authV2 with the
 * signed request, and onPostExecute, on the UI thread, wraps the returned map in an AuthResult.
 * Only status 9000 with result code 200 sends the auth code to the callback; other outcomes show a
 * toast. The activity is released afterwards.
 */
package com.elrevan.sytalor.app.login.view.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.elrevan.sytalor.bean.AuthResult;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 功能：支付宝授权异步任务类
 */

public class AlipayAuthAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

    private Callback mCallback;
    /**
     * Held softly so the task does not keep the activity strongly reachable; get() can return null
     * once it has been collected.
     */
    private SoftReference<Activity> activity;
    private String param;

    public AlipayAuthAsyncTask(Activity activity, String signedRequest, Callback callback) {
        this.activity = new SoftReference<>(activity);
        this.param = signedRequest;
        this.mCallback = callback;
    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        AuthTask authTask = new AuthTask(activity.get());
        // authV2 runs synchronously until the user finishes, which is why it is called in
        // doInBackground rather than on the main thread.
        Map<String, String> result = authTask.authV2(param, true);
        return result;
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        AuthResult authResult = new AuthResult(result, true);
        String resultStatus = authResult.getResultStatus();

        // 判断resultStatus 为“9000”且result_code
        // 为“200”则代表授权成功
        if (TextUtils.equals(resultStatus, "9000")) {
            if (TextUtils.equals(authResult.getResultCode(), "200")) {
                if (mCallback != null) {
                    mCallback.onAuthCodeCallback(authResult.getAuthCode());
                }
            } else {
                Toast.makeText(activity.get(), "支付宝授权失败（" + authResult.getResultCode() + "）", Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(resultStatus, "6001")) {
            Toast.makeText(activity.get(), "取消授权", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.get(), "支付宝授权失败", Toast.LENGTH_SHORT).show();
        }

        // Drops the activity reference once the result is handled, so the finished task no longer
        // refers to the activity.
        activity.clear();
        activity = null;
    }

    public interface Callback {
        void onAuthCodeCallback(String authCode);
    }
}

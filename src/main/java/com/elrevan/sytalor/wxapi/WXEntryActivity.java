/*
 * Receives WeChat SDK callbacks and passes a successful login authorization code to a listener set
 * through the static setter. onCreate builds the API object and hands it the launching intent, and
 * onNewIntent does the same for later intents; the SDK then calls onReq or onResp. For an auth
 * response, onResp forwards the code or shows a cancel or failure toast, then finishes the
 * activity.
 */
package com.elrevan.sytalor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI api;

    public static void setWechatAuthCodeCallback(WechatAuthCodeCallback wechatAuthCodeCallback) {
        mWechatAuthCodeCallback = wechatAuthCodeCallback;
    }

    private static WechatAuthCodeCallback mWechatAuthCodeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String WEIXIN_REGITST = "YOUR_WECHAT_APP_ID";
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WEIXIN_REGITST);

        api.handleIntent(getIntent(), this);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the response now being
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference drops the registered listener, so it is not kept beyond
        // this activity and a later authorization needs a new one.
        setWechatAuthCodeCallback(null);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

        Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are handled here and close the activity; other response types are
        // just logged.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = ((SendAuth.Resp) resp).code;
                    // With no listener registered, the code is dropped and the activity still
                    // finishes.
                    if (mWechatAuthCodeCallback != null) {
                        mWechatAuthCodeCallback.onAuthCodeCallback(code);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            finish();
        }
        Log.d("WXPayEntryActivity", "微信code:" + resp.errCode);
        Log.d("WXPayEntryActivity", "微信code:" + resp);
    }

    public interface WechatAuthCodeCallback {
        void onAuthCodeCallback(String code);
    }
}

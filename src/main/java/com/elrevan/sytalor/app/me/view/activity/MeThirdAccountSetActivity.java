/*
 * Performs one bind or unbind of a WeChat or Alipay account, with the platform and action passed
 * as intent extras. onCreate reads both into mPlatform and mAction and picks the icon, notice,
 * title and button text from them. The button then either starts platform authorization or calls
 * the unbind endpoint. Binding has two steps: an auth code is obtained, from the WeChat SDK
 * through a callback set on WXEntryActivity or from AlipayAuthAsyncTask after the server supplies
 * its parameters. bindThirdAccount then sends that code to the endpoint for mPlatform. Each server
 * call finishes the activity only when the reply's resp_code matches.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.obtaza.modellib.service.CustomerService;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.login.view.activity.AlipayAuthAsyncTask;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.bean.LoginResponse;
import com.elrevan.sytalor.bean.ThirdAccountType;
import com.elrevan.sytalor.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeThirdAccountSetActivity extends BaseRealmActionBarActivity {


    /**
     * Extra keys shared with MeThirdAccountActivity. The platform is stored as a ThirdAccountType
     * and the action as an Action; both are enums, so both are read back with
     * getSerializableExtra.
     */
    public final static String KEY_PLATFORM = "_PLATFORM";
    public final static String KEY_ACTION = "_ACTION";

    @Bind(R.id.iv_platform_icon)
    ImageView ivPlatformIcon;
    @Bind(R.id.tv_notice)
    TextView tvNotice;
    @Bind(R.id.btn_action)
    TextView btnAction;

    /**
     * Set once in onCreate from the intent. It also decides which bind endpoint bindThirdAccount
     * calls, and it is sent as unbind_for when unbinding.
     */
    ThirdAccountType mPlatform;

    Action mAction;

    /**
     * The caller sends Bind when its label tag is null and Unbind when an account is listed.
     */
    public static enum Action {
        Bind,
        Unbind
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_me_third_account_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        mPlatform = (ThirdAccountType) getIntent().getSerializableExtra(KEY_PLATFORM);
        mAction = (Action) getIntent().getSerializableExtra(KEY_ACTION);

        // Any platform other than ali, including a missing extra, gets the WeChat icon and texts.
        if (mPlatform == ThirdAccountType.ali) {
            ivPlatformIcon.setImageResource(R.mipmap.ic_alipay);
            tvNotice.setText(mAction == Action.Bind ? R.string.msg_bind_alipay : R.string.msg_unbind_alipay);
            mTitle.setText(mAction == Action.Bind ? R.string.title_bind_alipay : R.string.title_unbind_alipay);
        } else {
            ivPlatformIcon.setImageResource(R.mipmap.ic_wechat);
            tvNotice.setText(mAction == Action.Bind ? R.string.msg_bind_wechat : R.string.msg_unbind_wechat);
            mTitle.setText(mAction == Action.Bind ? R.string.title_bind_wechat : R.string.title_unbind_wechat);
        }
        btnAction.setText(mAction == Action.Bind ? R.string.third_account_bind : R.string.third_account_unbind);
    }

    @OnClick(R.id.btn_action)
    public void onViewClicked() {
        ThirdAccountType platform = mPlatform;
        if (mAction == Action.Bind) {
            requestThirdAuthCode(platform);
        } else{
            unbindThirdAccount();
        }
    }


    /**
     * Only obtains an auth code. The actual binding happens later, asynchronously, when the SDK or
     * the Alipay task calls back into bindThirdAccount.
     */
    public void requestThirdAuthCode(ThirdAccountType server) {
        if (server == ThirdAccountType.wx) {
            // The callback is registered before the request is sent, because WXEntryActivity
            // receives the SDK reply and delivers the code through this static setter.
            WXEntryActivity.setWechatAuthCodeCallback(new WXEntryActivity.WechatAuthCodeCallback() {
                @Override
                public void onAuthCodeCallback(String code) {
                    bindThirdAccount(code);
                }
            });
            final SendAuth.Req req = new SendAuth.Req();
            // With the snsapi_userinfo scope, WeChat asks the user to authorize user-info access;
            // WeChat returns the state value unchanged with its reply.
            req.scope = "snsapi_userinfo";
            req.state = "obtaza_";
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            // If WeChat is not installed, only a toast is shown and no request is sent; the
            // callback set above stays registered.
            if (wxapi.isWXAppInstalled()) {
                wxapi.sendReq(req);
            } else {
                Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Alipay needs an authorization parameter string from the server first. Its ali_param
            // field is handed to AlipayAuthAsyncTask, which calls back with the auth code.
            Map<String, Object> map = new HashMap<String, Object>();
            ApiFactory.getFactory().create(CustomerService.class).get_ali_authorization_param(NetUtils.getRequestParams(this, map),
                        NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                        .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String param = jsonObject.getString("ali_param");
                            AlipayAuthAsyncTask alipayAuthAsyncTask = new AlipayAuthAsyncTask(MeThirdAccountSetActivity.this, param, new AlipayAuthAsyncTask.Callback() {
                                @Override
                                public void onAuthCodeCallback(String code) {
                                    bindThirdAccount(code);
                                }
                            });
                            alipayAuthAsyncTask.execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        }
    }



    /**
     * code is the platform auth code. The endpoint is picked by mPlatform, not by an argument, so
     * the code must come from that same platform.
     */
    public void bindThirdAccount(String code) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);

        CustomerService customerService = ApiFactory.getFactory().create(CustomerService.class);
        if (mPlatform == ThirdAccountType.wx) {
            customerService.center_bind_wx_account(NetUtils.getRequestParams(this, map),
                    NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(this, true, null) {
                @Override
                public void onNext(Object o) {
                    LoginResponse loginResponse = new Gson().fromJson(o.toString(), LoginResponse.class);
                    // Only a resp_code equal to AS0000 shows the toast and closes the screen; for
                    // any other code this handler does nothing.
                    if (loginResponse.resp.resp_code.equals("AS0000")) {
                        Toast.makeText(MeThirdAccountSetActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        } else {
            // Any platform other than wx, including null, goes to the Alipay bind endpoint.
            customerService.center_bind_ali_account(NetUtils.getRequestParams(this, map),
                    NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(this, true, null) {
                @Override
                public void onNext(Object o) {
                    LoginResponse loginResponse = new Gson().fromJson(o.toString(), LoginResponse.class);
                    if (loginResponse.resp.resp_code.equals("AS0000")) {
                        Toast.makeText(MeThirdAccountSetActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }

    }


    public void unbindThirdAccount() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The enum value itself is put in the map; how it is turned into a request field is left
        // to NetUtils.getRequestParams.
        map.put("unbind_for", mPlatform);

        ApiFactory.getFactory().create(CustomerService.class).unbind_third_party_account(NetUtils.getRequestParams(this, map),
                NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(this, true, null) {
            @Override
            public void onNext(Object o) {
                LoginResponse loginResponse = new Gson().fromJson(o.toString(), LoginResponse.class);
                // Finishing here lets MeThirdAccountActivity, when it launched this screen, reload
                // its labels in onResume.
                if (loginResponse.resp.resp_code.equals("AS0000")) {
                    Toast.makeText(MeThirdAccountSetActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

}

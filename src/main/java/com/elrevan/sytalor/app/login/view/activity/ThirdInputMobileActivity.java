/*
 * Collects the phone number that a third-party login should be linked to, asks the server for that
 * number's status and, unless it is frozen, opens ThirdBindMobileActivity with the platform,
 * token, number and status. This screen stays behind the bind screen and closes itself when that
 * screen sends the third-party login success event over RxBus; the subscription is dropped in
 * onDestroy.
 */
package com.elrevan.sytalor.app.login.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtaza.modellib.service.LoginService;
import com.obtaza.modellib.thrift.customer.MobileStatus;
import com.google.gson.Gson;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.utils.RxBus;
import com.elrevan.sytalor.bean.MobileStatusResponse;
import com.elrevan.sytalor.bean.ThirdAccountType;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ThirdInputMobileActivity extends BaseRealmActionBarActivity {

    EditText etMobile;
    Button next;

    ThirdAccountType mPlatform;
    String token;
    private Subscription mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // After recreation the platform and token come from the saved bundle, otherwise from the
        // launching intent; the token is stored as a Serializable, hence the String cast.
        if (savedInstanceState != null) {
            mPlatform = (ThirdAccountType) savedInstanceState.getSerializable(ThirdAccountType.class.getSimpleName());
            token = (String) savedInstanceState.getSerializable("token");
        } else {
            mPlatform = (ThirdAccountType) getIntent().getSerializableExtra(ThirdAccountType.class.getSimpleName());
            token = (String) getIntent().getSerializableExtra("token");
        }
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only at exactly 11 characters; nothing else about the number is
                // checked here.
                next.setEnabled(s.toString().length() == 11);
            }
        });
        // Lives as long as the activity: the string must match the one ThirdBindMobileActivity
        // sends after a successful login, and any other object on the bus is ignored.
        mBusSubscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o.equals("com.elrevan.sytalor.ACTION_THIRD_LOGIN_SUCCESS")) {//第三方绑定账号处理完毕发消息
                    finish();
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_third_input_mobile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ThirdAccountType.class.getSimpleName(), mPlatform);
        outState.putSerializable("token", token);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the bus from calling finish on a destroyed activity.
        if (mBusSubscription != null && !mBusSubscription.isUnsubscribed()) {
            mBusSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void onViewClicked() {
        Map<String, Object> params2 = new HashMap<>();
        params2.put("mobile", etMobile.getText().toString());
        // The base URL is set before the service is created on the next line.
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        LoginService loginService = ApiFactory.getFactory().create(LoginService.class);
        loginService.getLoginStatus(NetUtils.getRequestParams(this, params2), NetUtils.getSign(NetUtils.getRequestParams(this, params2))).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object body) {
                        MobileStatusResponse mobileStatusResponse = new Gson().fromJson(body.toString(), MobileStatusResponse.class);
                        // Only a frozen number stops here; every other status, OK included, is
                        // passed on so the bind screen can choose between code-only binding (OK)
                        // and registration with a password.
                        if (mobileStatusResponse.status == MobileStatus.BeenFrozen) {
                            Toast.makeText(ThirdInputMobileActivity.this, "该手机号已被冻结", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ThirdInputMobileActivity.this, ThirdBindMobileActivity.class);
                            intent.putExtra(ThirdAccountType.class.getSimpleName(), mPlatform);
                            intent.putExtra("token", token);
                            intent.putExtra("mobile", etMobile.getText().toString());
                            intent.putExtra(MobileStatus.class.getSimpleName(), mobileStatusResponse.status);
                            startActivity(intent);
                        }
                    }

                });
    }
}

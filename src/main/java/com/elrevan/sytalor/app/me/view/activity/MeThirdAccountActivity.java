/*
 * Shows whether a WeChat account and an Alipay account are linked to the user, and opens
 * MeThirdAccountSetActivity to bind or unbind one of them. Every onResume reloads the linked
 * accounts from the server, resets both nickname labels, then fills in a label for each account
 * type returned. Each label's view tag holds the matching ThirdUserInfo. The click handler reads
 * that tag to choose Unbind when it is set and Bind when it is null, so the tag acts as the bound
 * flag.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.obtaza.modellib.service.CustomerService;
import com.google.gson.Gson;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.bean.ThirdAccountType;
import com.elrevan.sytalor.bean.ThirdUserInfo;
import com.elrevan.sytalor.bean.ThirdUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeThirdAccountActivity extends BaseRealmActionBarActivity {

    /**
     * Nickname labels whose tags double as the bound flag that onViewClicked reads.
     */
    @Bind(R.id.tv_wechat_nickname)
    TextView tvWechatNickname;
    @Bind(R.id.tv_alipay_nickname)
    TextView tvAlipayNickname;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_me_third_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields and the @OnClick handler; the views must be bound before onResume
        // starts getThirdAccountInfo.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accounts are reloaded on every resume rather than once in onCreate, so a bind or
        // unbind done on the setup screen shows up when the user returns here.
        getThirdAccountInfo();
    }

    @OnClick({R.id.btn_alipay, R.id.btn_wechat})
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, MeThirdAccountSetActivity.class);
        switch (view.getId()) {
            case R.id.btn_wechat: {
                intent.putExtra(MeThirdAccountSetActivity.KEY_PLATFORM, ThirdAccountType.wx);
                // A non-null tag means the last server reply listed a WeChat account, so the setup
                // screen opens in Unbind mode; before any reply has arrived the tag is null and it
                // opens in Bind mode.
                intent.putExtra(MeThirdAccountSetActivity.KEY_ACTION, tvWechatNickname.getTag() != null ?
                        MeThirdAccountSetActivity.Action.Unbind : MeThirdAccountSetActivity.Action.Bind);
                break;
            }
            case R.id.btn_alipay: {
                intent.putExtra(MeThirdAccountSetActivity.KEY_PLATFORM, ThirdAccountType.ali);
                intent.putExtra(MeThirdAccountSetActivity.KEY_ACTION, tvAlipayNickname.getTag() != null ?
                        MeThirdAccountSetActivity.Action.Unbind : MeThirdAccountSetActivity.Action.Bind);
                break;
            }
        }
        startActivity(intent);
    }

    public void getThirdAccountInfo() {
        Map<String, Object> map = new HashMap<>();
        // The request map is empty. NetUtils builds the common request params twice, once to send
        // and once to sign them. The call runs on a new thread and is observed on the main thread
        // so onNext can touch the views.
        ApiFactory.getFactory().create(CustomerService.class).get_third_party_user_info(NetUtils.getRequestParams(this, map),
                NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        // The reply arrives as an untyped Object, so Gson parses its toString text
                        // into ThirdUserInfoResponse.
                        ThirdUserInfoResponse response = new Gson().fromJson(o.toString(), ThirdUserInfoResponse.class);

                        // Both labels and tags are reset first, so an account missing from this
                        // reply shows as unbound even if the previous load had it bound.
                        tvWechatNickname.setText("未绑定");
                        tvWechatNickname.setTag(null);
                        tvAlipayNickname.setTag(null);
                        tvAlipayNickname.setText("未绑定");

                        // Entries of any other account type are ignored, and if two entries share
                        // a type the later one wins. An empty nickname falls back to a fixed bound
                        // label instead of a blank.
                        for (ThirdUserInfo third : response.user_info) {
                            if (third.account_type == ThirdAccountType.wx) {
                                tvWechatNickname.setText(TextUtils.isEmpty(third.nick_name) ? "已绑定" : third.nick_name);
                                tvWechatNickname.setTag(third);
                            } else if (third.account_type == ThirdAccountType.ali) {
                                tvAlipayNickname.setText(TextUtils.isEmpty(third.nick_name) ? "已绑定" : third.nick_name);
                                tvAlipayNickname.setTag(third);
                            }
                        }


                    }
                });
    }
}

/*
 * Shows how opening the user's wallet went (failed, in progress or done) and offers the next step.
 * The account comes from the "wallet" Intent extra or, when that extra is missing, from a fresh
 * e-account request. setEAccount renders the three known states and sets button visibility from
 * the same state pairs. The reopen button hands this Activity to WalletOpenHelper, which may
 * finish it while navigating. The back and wallet buttons bring back an existing home or wallet
 * screen by clearing the stack above it.
 */
package com.elrevan.sytalor.app.wallet;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.service.WalletService;
import com.google.gson.Gson;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.main.MainActivity;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.view.GifView;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountIdentityInfo;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;
import com.elrevan.sytalor.app.wallet.eaccount.OpenStatus;
import com.elrevan.sytalor.app.wallet.eaccount.WalletIndexResponse;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletOpenResultActivity extends BaseRealmActionBarActivity {
    GifView gifView;
    ImageView imageView;
    TextView openState;
    TextView openStateInfo;
    Button btnWallet;
    Button btnReopen;
    Button btnBack1;
    Button btnBack2;
    WalletOpenHelper mWalletOpenHelper;
    /**
     * Last account shown; the toolbar back button reads it to choose between the wallet and home
     * screens, so it stays null after the Disabled branch.
     */
    EAccount mEAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // A passed-in account is shown without any network call; only when it is missing is the
        // server asked.
        mEAccount = (EAccount) getIntent().getSerializableExtra("wallet");

        if (mEAccount != null) {
            setEAccount(mEAccount);
        } else {
            get_eaccounts();
        }
    }

    /**
     * Only an Opened account returns to the wallet; every other case, including a null account,
     * returns home. CLEAR_TOP with SINGLE_TOP reuses the existing target instance and removes the
     * screens above it.
     */
    @Override
    public void onLeftButtonClick(View v) {
        if (mEAccount != null && mEAccount.status == EAccountStatus.Opened) {
            Intent intent = new Intent(this, WalletActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Only three state pairs update the text and image; any other pair, such as Opened with a
     * non-Done open_status, leaves them unchanged while all four buttons below end up hidden.
     */
    private void setEAccount(EAccount eAccount) {
        mEAccount = eAccount;
        if (eAccount.status.equals(EAccountStatus.NotOpen) && eAccount.open_status == OpenStatus.Failed) {  //开通失败
            openState.setText("开通失败");
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_wallet_open_failure);
        } else if (eAccount.status.equals(EAccountStatus.NotOpen) && eAccount.open_status == OpenStatus.Processing) {  //开通中
            openState.setText("开通中");
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_wallet_open_process);
        } else if (eAccount.status.equals(EAccountStatus.Opened) && eAccount.open_status == OpenStatus.Done) {     //开通成功
            gifView.setVisibility(View.VISIBLE);
            openState.setText("开通成功");
            imageView.setVisibility(View.GONE);
            gifView.setMovieResource(R.raw.pay_suc);
        }
        // Button visibility follows the same pairs: Failed shows reopen and the second back
        // button, Processing shows only the first back button, and Opened/Done shows only the
        // wallet button.
        btnWallet.setVisibility(eAccount.status == EAccountStatus.Opened && eAccount.open_status == OpenStatus.Done ? View.VISIBLE : View.GONE);
        btnReopen.setVisibility(eAccount.status == EAccountStatus.NotOpen && eAccount.open_status == OpenStatus.Failed ? View.VISIBLE : View.GONE);
        btnBack2.setVisibility(eAccount.status == EAccountStatus.NotOpen && eAccount.open_status == OpenStatus.Failed ? View.VISIBLE : View.GONE);
        btnBack1.setVisibility(eAccount.status == EAccountStatus.NotOpen && eAccount.open_status == OpenStatus.Processing ? View.VISIBLE : View.GONE);
    }

    /**
     * Fallback when no account was passed in; the result is mapped to the wallet account in the
     * same way WalletOpenHelper does it.
     */
    public void get_eaccounts() {
        // Sets RetrofitFactory's base URL before the service is created through ApiFactory.
        RetrofitFactory.setBaseUrl("https://api.example/app-service/2.0.5/");
        HashMap<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(CustomerService.class)
                .get_eaccounts(NetUtils.getRequestParams(getActivity(), map), NetUtils.getSign(NetUtils.getRequestParams(getActivity(), map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new EAccountMapFunc(EAccountType.Wallet))
                .subscribe(new BaseSubscriber<EAccount>(getActivity(), true, null) {
                    @Override
                    public void onNext(EAccount account) {
                        // The response can arrive after the screen is gone, so views are left
                        // alone once the lifecycle is DESTROYED.
                        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
                        // A Disabled account is not stored in mEAccount; it gets its own message
                        // with only the first back button visible.
                        if (!account.status.equals(EAccountStatus.Disabled)) {
                            setEAccount(account);
                        } else {
                            openState.setText("钱包功能暂时无法使用");
                            imageView.setImageResource(R.mipmap.ic_wallet_open_failure);
                            btnBack1.setVisibility(View.VISIBLE);
                            btnReopen.setVisibility(View.GONE);
                            gifView.setVisibility(View.GONE);
                            btnWallet.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_open_suc_activity;
    }

    /**
     * Both back buttons share one branch that returns to the existing home screen and closes this
     * one.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wallet:   //进入我的钱包
                Intent intent2 = new Intent(this, WalletActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2);
                finish();
                break;
            case R.id.btn_reopen:   //重新开通
                // This screen becomes the helper's host, so if the helper opens another screen it
                // also finishes this one; a Processing or maintenance dialog keeps it open.
                new WalletOpenHelper(WalletOpenResultActivity.this).dispatch();
                break;
            case R.id.btn_back_1:   //返回首页
            case R.id.btn_back_2:   //返回首页
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Loads the wallet index and, on the matching response code, builds a two-screen back stack.
     */
    public void get_wallet_index_info() {
        RetrofitFactory.setBaseUrl("https://api.example/app-service/2.0.5/");
        HashMap<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(WalletService.class)
                .get_wallet_index_info(NetUtils.getRequestParams(this, map), NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, false, null) {
                    @Override
                    public void onNext(Object o) {
                        WalletIndexResponse mResponse = new Gson().fromJson(o.toString(), WalletIndexResponse.class);
                        if (mResponse.resp.resp_code.equalsIgnoreCase("AS0000")) {
                            // startActivities places the wallet screen under the school-ID screen,
                            // so pressing back on the school-ID screen lands on the wallet.
                            Intent[] intents = new Intent[2];
                            intents[0] = new Intent(WalletOpenResultActivity.this, WalletActivity.class);
                            intents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intents[1] = new Intent(WalletOpenResultActivity.this, WalletSchoolIdActivity.class);
                            // The identity info is passed under the simple class name as the extra
                            // key, so the receiving screen has to read it with that same key.
                            intents[1].putExtra(EAccountIdentityInfo.class.getSimpleName(), mResponse.wallet_index.eaccount.identity_info);
                            startActivities(intents);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}

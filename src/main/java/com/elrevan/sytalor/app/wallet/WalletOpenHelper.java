/*
 * Works out which wallet-opening screen the user should see next and opens it from the host
 * Activity. dispatch() fetches the user's e-accounts, narrows them to the wallet account through
 * EAccountMapFunc, and branches on its status and open_status. Accounts that still need opening go
 * through a chain of server checks, each started from the previous one's callback: identity info,
 * real-name status, eligibility, then payment-password status. Each chain ends by starting one
 * Activity and finishing the host, so one helper drives a single navigation.
 */
package com.elrevan.sytalor.app.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.service.PaymentService;
import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.unqr.RealNameAuthStatus;
import com.google.gson.Gson;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.unionqr_pay.presenter.UnionPayPwdPresenter;
import com.elrevan.sytalor.app.unionqr_pay.presenter.UnionQrMainPresenter;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;
import com.elrevan.sytalor.app.wallet.eaccount.OpenStatus;
import com.elrevan.sytalor.app.wallet.identification.WalletIdentificationActivity;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletOpenHelper {
    /**
     * Host used for requests, dialogs and navigation; finish() sets it to null, so after any
     * navigation the helper cannot make further calls.
     */
    Activity mActivity;

    public WalletOpenHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Entry point: each callback below runs on the main thread because of observeOn, which is what
     * lets it show dialogs and start Activities directly.
     */
    public void dispatch() {
        HashMap<String, Object> map = new HashMap<>();
        // The same (here empty) map is turned into request params twice, once as the payload and
        // once as the input to the signature, so both describe the same request.
        ApiFactory.getFactory().create(CustomerService.class)
                .get_eaccounts(NetUtils.getRequestParams(mActivity, map), NetUtils.getSign(NetUtils.getRequestParams(mActivity, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new EAccountMapFunc(EAccountType.Wallet))
                .subscribe(new BaseSubscriber<EAccount>(mActivity, true, null) {

                    @Override
                    public void onNext(EAccount account) {
                        // NotOpen accounts are split by open_status, Opened accounts go straight
                        // to the wallet, and any other status gets the maintenance dialog.
                        if (account.status == EAccountStatus.NotOpen) {
                            // Both a fresh account (None) and a failed attempt (Failed) restart
                            // the full check chain from identity info.
                            if (account.open_status == OpenStatus.None || account.open_status == OpenStatus.Failed) {
                                checkUserIdentityInfo(account);
                            } else if (account.open_status == OpenStatus.NeedVerifySMSCode) {
                                toBindWalletCard();
                            } else if (account.open_status == OpenStatus.Processing) {
                                // Processing only shows a notice and leaves the host open, because
                                // there is nothing to do until the server finishes.
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle("提示")
                                        .setMessage("您的零钱包账户正在开通中")
                                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();

                            } else {
                                // A NotOpen account whose open_status matches none of the cases
                                // above is sent to the wallet screen like an opened one.
                                startActivity(new Intent(mActivity, WalletActivity.class));
                                finish();
                            }

                        } else if(account.status == EAccountStatus.Opened){
                            startActivity(new Intent(mActivity, WalletActivity.class));
                            finish();
                        } else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("提示")
                                    .setMessage("零钱包系统异常或正在维护中，请稍后再试。")
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                });
    }

    /**
     * The host must be finished after startActivity, never before, because this clears mActivity
     * and a later startActivity would have no host.
     */
    private void finish() {
        mActivity.finish();
        mActivity = null;
    }

    private void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    /**
     * With an account, authenticated identity info moves on to the real-name check, while missing
     * or unauthenticated info sends the user to identification.
     */
    public void checkUserIdentityInfo(EAccount account) {

        if (account != null) {
            if (account.identity_info != null && account.identity_info.is_auth) {
                checkUserRealNameInfo();
            } else {
                startActivity(new Intent(mActivity, WalletIdentificationActivity.class));
                finish();
            }
        } else {
            // With no account, the account is fetched the same way dispatch() does and this method
            // calls itself again with the result, so the branch above runs once the data arrives.
            HashMap<String, Object> map = new HashMap<>();
            ApiFactory.getFactory().create(CustomerService.class)
                    .get_eaccounts(NetUtils.getRequestParams(mActivity, map), NetUtils.getSign(NetUtils.getRequestParams(mActivity, map)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new EAccountMapFunc(EAccountType.Wallet))
                    .subscribe(new BaseSubscriber<EAccount>(mActivity, true, null) {
                        @Override
                        public void onNext(EAccount account) {
                            checkUserIdentityInfo(account);
                        }
                    });
        }
    }

    /**
     * Third step: the raw response is parsed with Gson into a response class nested in another
     * presenter before it is checked.
     */
    public void checkUserRealNameInfo() {
        HashMap<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(CustomerService.class)
                .getRealNameQR(NetUtils.getRequestParams(mActivity, map), NetUtils.getSign(NetUtils.getRequestParams(mActivity, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mActivity, true, null) {
                    @Override
                    public void onNext(Object o) {
                        UnionPayPwdPresenter.getRealNameResponse realNameResponse = new Gson().fromJson(o.toString(), UnionPayPwdPresenter.getRealNameResponse.class);
                        // If the response code is not exactly AS0000, nothing happens: no screen
                        // is opened and the host stays open.
                        if (realNameResponse.resp.resp_code.equals("AS0000")) {
                            // The real-name status string is compared with the enum constant's
                            // name, so only an exact OK match goes on to the eligibility check.
                            if (realNameResponse.realname.status.equals(RealNameAuthStatus.OK.name())) {
                                checkUserCanOpenWallet();
                            } else {
                                startActivity(new Intent(mActivity, WalletIdentificationActivity.class));
                                finish();
                            }
                        }
                    }
                });
    }


    /**
     * Fourth step: asks the wallet service whether this user may open a wallet.
     */
    public void checkUserCanOpenWallet() {
        HashMap<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(WalletService.class)
                .can_open_wallet(NetUtils.getRequestParams(mActivity, map), NetUtils.getSign(NetUtils.getRequestParams(mActivity, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mActivity, true, null) {
                    @Override
                    public void onNext(Object o) {
                        XResponse result = new Gson().fromJson(o.toString(), XResponse.class);
                        // is_open is a string, and only the exact text "true" continues; "True" or
                        // "false" both lead to the can't-open screen.
                        if (result.is_open.equals("true")) {
                            checkTradePwdStatus();
                        } else {
                            startActivity(new Intent(mActivity, WalletCantOpenActivity.class));
                            finish();
                        }
                    }
                });
    }

    /**
     * Last step: the payment config decides whether a payment password has to be created before
     * the ID-card step.
     */
    public void checkTradePwdStatus() {
        HashMap<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(PaymentService.class)
                .getPaymentConfig(NetUtils.getRequestParams(mActivity, map), NetUtils.getSign(NetUtils.getRequestParams(mActivity, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mActivity, true, null) {
                    @Override
                    public void onNext(Object o) {
                        UnionQrMainPresenter.GetPaymentConfigResponse response = new Gson().fromJson(o.toString(), UnionQrMainPresenter.GetPaymentConfigResponse.class);
                        // With a password set, the user goes to the ID-card screen; without one,
                        // to the password-setup screen first.
                        if (response.config.has_pay_password) {
                            startActivity(new Intent(mActivity, WalletIdCardActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(mActivity, WalletPasswordActivity.class));
                            finish();
                        }
                    }
                });
    }

    /**
     * Used for the NeedVerifySMSCode case; like every terminal step, it finishes the host.
     */
    public void toBindWalletCard() {
        startActivity(new Intent(mActivity, WalletBindCardActivity.class));
        finish();
    }

    /**
     * Gson target for the can_open_wallet response, with is_open kept as text.
     */
    public static class XResponse {
        public BaseResponse resp;
        public String is_open;
    }
}

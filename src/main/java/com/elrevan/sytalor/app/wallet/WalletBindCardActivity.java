/*
 * Reuses the bank-change screen to bind a card while opening the wallet. onCreate only retitles
 * the inherited layout, and exchange_card is overridden to post the phone, the encoded card number
 * and the SMS code. A success code stores the returned account in the shared App.eAccounts through
 * EAccountMapFunc.set, passes it to the result screen and finishes this one.
 */
package com.elrevan.sytalor.app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.obtaza.modellib.service.WalletService;
import com.google.gson.Gson;
import com.elrevan.secure.SecureLocal;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The last step of opening the wallet: the bank card it is bound to, confirmed by the SMS code sent
 * for that card, as the card change does (send_security_code, exchange_card). The wallet the
 * server then reports goes to WalletOpenResultActivity.
 */
public class WalletBindCardActivity extends WalletBankChangeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first: if the content view is not set yet, findViewById returns null and
        // setText throws.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_bank_title)).setText(R.string.wallet_bind_card_title);
    }

    @Override
    public void exchange_card() {
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", etBankPhone.getText().toString().trim());
        // Spaces are stripped before UTF-8 encoding, so an entry typed as "1234 5678 9012" is
        // encoded as "123456789012".
        param.put("new_card_no", SecureLocal.encodeMessageField(etBankNo.getText().toString().trim()
                .replaceAll(" ", "").getBytes(StandardCharsets.UTF_8)));
        param.put("security_code", editVer.getText().toString().trim());
        // One params string is built and then used both as the body and as the input to getSign,
        // so the signature covers exactly the text that is sent.
        String params = NetUtils.getRequestParams(this, param);
        // The call runs on a new thread and delivers its results on the main thread, where the
        // toasts and startActivity in the subscriber may run.
        ApiFactory.getFactory().create(WalletService.class)
                .exchange_card(params, NetUtils.getSign(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object o) {
                        // The response is reparsed from o.toString(), and any resp_code other than
                        // AS0000 falls through without any action or message.
                        ExchangeResponse response = new Gson().fromJson(o.toString(), ExchangeResponse.class);
                        if (response.resp.resp_code.equals("AS0000")) {
                            // The cached accounts are updated before the result screen is started
                            // with the same eaccount.
                            EAccountMapFunc.set(App.eAccounts, response.eaccount);
                            Intent intent = new Intent(WalletBindCardActivity.this, WalletOpenResultActivity.class);
                            intent.putExtra("wallet", response.eaccount);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // AS2007 is matched anywhere in the error's text and reported as an
                        // unsupported card; every other error goes to BaseSubscriber's handling.
                        if (e.toString().contains("AS2007")) {
                            Toast.makeText(WalletBindCardActivity.this, "暂不支持该银行卡", Toast.LENGTH_SHORT).show();
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }
}

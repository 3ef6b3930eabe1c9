package com.elrevan.sytalor.app.wallet;

import android.os.Bundle;

import com.elrevan.sytalor.app.wallet.eaccount.WalletTradeRecord;

/**
 * One trade of the wallet's details (the extra "extra_date"), shown as a transfer's result is.
 */
public class WalletPayListDetailActivity extends WalletTransResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWalletTradeRecord((WalletTradeRecord) getIntent().getSerializableExtra("extra_date"));
    }
}

package com.elrevan.sytalor.app.wallet;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;

/**
 * Shown when the server says the wallet cannot be opened (can_open_wallet).
 */
public class WalletCantOpenActivity extends BaseRealmActionBarActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_cant_open_activity;
    }
}

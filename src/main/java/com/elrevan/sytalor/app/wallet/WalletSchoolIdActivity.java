/*
 * Shows the name, account number and hint of an EAccountIdentityInfo passed in the starting
 * intent. The layout comes from getContentViewId, which the base class reads.
 */
package com.elrevan.sytalor.app.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountIdentityInfo;

/**
 * The school identity the wallet was opened with (the extra named EAccountIdentityInfo).
 */
public class WalletSchoolIdActivity extends BaseRealmActionBarActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.wallet_school_id_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra's key is the class's simple name, so the sender must use that same key. A
        // missing extra or a different key gives null here.
        EAccountIdentityInfo info = (EAccountIdentityInfo) getIntent().getSerializableExtra(EAccountIdentityInfo.class.getSimpleName());
        // Without the extra, the three text views keep whatever the layout gives them.
        if (info != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(info.name);
            ((TextView) findViewById(R.id.tv_account_no)).setText(info.account_no);
            ((TextView) findViewById(R.id.tv_hint)).setText(info.hint);
        }
    }
}

/*
 * Invites the user to open a wallet and starts the opening flow on tap. The launching intent must
 * carry an OpenStatus under the key "status"; NeedVerifySMSCode gives the button a continue label
 * and any other value an open-now label. Taps reuse a single WalletOpenHelper, created on the
 * first tap, and call dispatch on it.
 */
package com.elrevan.sytalor.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.wallet.eaccount.OpenStatus;

public class WalletGuideActivity extends BaseRealmActionBarActivity {

    // Bound by WalletGuideActivity$$ViewInjector
    TextView btnOpen;

    WalletOpenHelper mWalletOpenHelper;

    private OpenStatus status;

    @Override protected int getContentViewId() {
        return R.layout.wallet_guide_activity;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // getExtras() returns null when the intent has no extras, so launching this screen without
        // the "status" extra fails here.
        status = (OpenStatus)getIntent().getExtras().getSerializable("status");

        if(status == OpenStatus.NeedVerifySMSCode) {
            btnOpen.setText("继续开通");
        } else {
            btnOpen.setText("立即开通");
        }
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mWalletOpenHelper == null) {
                    mWalletOpenHelper = new WalletOpenHelper(WalletGuideActivity.this);
                }
                mWalletOpenHelper.dispatch();
            }
        });

    }
}

/*
 * Hosts the fee authentication fragment and, when it reports success, moves the user into
 * FeeActivity. onCreate installs a FeeAuthFragment with this activity as its callback. The
 * fragment hands back the account, a fee limit hint and the chosen channel. The activity then
 * stores the account globally, builds the extras for either the normal or another channel, starts
 * FeeActivity and finishes itself.
 */
package com.elrevan.sytalor.app.fee.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.fee.FeeActivity;

public class FeeAuthActivity extends BaseRealmActionBarActivity implements FeeAuthFragment.Callback {

    FeeAuthFragment mFeeAuthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is created here so this activity can register as its callback; replace
        // swaps out whatever currently sits in R.id.container.
        mFeeAuthFragment = new FeeAuthFragment();
        mFeeAuthFragment.setCallback(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mFeeAuthFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onFeeAccountAuthSuccess(FeeAccount account, String feeLimitHint, AuthChannel authChannel) {
        // A null account leaves the user on this screen with nothing stored and nothing started.
        if (account != null) {
            GlobalData.get().setFeeAccount(account);

            Bundle bundle = new Bundle();
            bundle.putString("ENTER_FLAG", authChannel.channel);
            // Only the normal channel skips the hint and new-student extras; any other channel
            // string, such as the configured other channel, takes the else branch.
            if(TextUtils.equals(authChannel.channel,"normal")) {
                Intent intent = new Intent(getActivity(), FeeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // The hint is passed through a static field on App rather than through the intent
                // extras.
                App.hint = feeLimitHint;
                bundle.putBoolean("new_student",true);
                bundle.putBoolean("sup",account.support_required_fee);
                Intent intent = new Intent(getActivity(), FeeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // Finishing removes the auth screen, so going back from FeeActivity does not return to
            // it.
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fee_auth_activity;
    }
}

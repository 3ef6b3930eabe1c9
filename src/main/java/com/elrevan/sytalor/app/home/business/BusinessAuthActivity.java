/*
 * Hosts the authorization step for a Business passed in the intent extra "business". It picks the
 * fragment from the business's identity channel: "1" attaches EcardOpenFragment, "2"
 * FeeAuthFragment and "3" OcpVerFragment. Each fragment's callback ends in authComplete, which
 * broadcasts "business_identity_auth" on RxBus, sets RESULT_OK and finishes. Back or the left
 * button sets RESULT_CANCELED instead.
 */
package com.elrevan.sytalor.app.home.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obtaza.modellib.thrift.business.Business;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ecard.open.EcardOpenFragment;
import com.elrevan.sytalor.app.fee.auth.FeeAuthFragment;
import com.elrevan.sytalor.app.ocp.OcpVerFragment;
import com.elrevan.sytalor.app.utils.RxBus;

public class BusinessAuthActivity extends BaseRealmActionBarActivity {

    private Business mBusiness;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBusiness = getIntent().getParcelableExtra("business");
        // Without a business there is nothing to authorize, so the activity closes at once, and
        // the caller gets the default canceled result.
        if (mBusiness == null) {
            finish();
            return;
        }

        String channel = Business.getIdentityChannel(mBusiness);
        // A null channel, or any value other than "1", "2" or "3", attaches no fragment and leaves
        // the container empty.
        if (channel != null) {
            switch (channel) {
                case "1":
                    EcardOpenFragment f1 = new EcardOpenFragment();
                    f1.setCallback((ecard, c) -> {
                        authComplete();
                    });
                    attachFragment(f1);
                    break;
                case "2":
                    FeeAuthFragment f0 = new FeeAuthFragment();
                    f0.setCallback((fee_account, checkType, authChannel) -> {
                        authComplete();
                    });
                    attachFragment(f0);
                    break;
                case "3":
                    OcpVerFragment f2 = new OcpVerFragment();
                    f2.setCallback(axfQRPayAccount -> {
                        // Only the channel "3" path keeps its callback value, storing the QR pay
                        // account in GlobalData before completing.
                        GlobalData.get().setAxfQRPayAccount(axfQRPayAccount);
                        authComplete();
                    });
                    attachFragment(f2);
                    break;
            }
        }
    }


    @Override
    public void onLeftButtonClick(View view) {
        onBackPressed();
    }

    private void attachFragment(Fragment f) {
        if (f != null) {
            // commitAllowingStateLoss lets the replace run even after state has been saved, though
            // the change may then be lost on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, f)
                    .commitAllowingStateLoss();
        }
    }

    private void authComplete() {
        // The broadcast goes out before setResult and finish, so subscribers other than the caller
        // also learn that authorization completed.
        RxBus.getDefault().send("business_identity_auth");
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

/*
 * Hosts the card-opening form: on creation it places a new EcardOpenFragment in the container of
 * the ecard_open_activity layout and registers itself as that fragment's callback. When the
 * fragment reports success, it opens EcardActivity and finishes itself, so going back does not
 * return to the form.
 */
package com.elrevan.sytalor.app.ecard.open;

import android.content.Intent;
import android.os.Bundle;

import com.obtaza.modellib.thrift.ecard.ECard;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ecard.view.EcardActivity;

public class EcardOpenActivity extends BaseRealmActionBarActivity implements EcardOpenFragment.Callback {

    EcardOpenFragment mEcardOpenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEcardOpenFragment = new EcardOpenFragment();
        mEcardOpenFragment.setCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mEcardOpenFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ecard_open_activity;
    }

    @Override
    public void onEcardOpenSuccess(ECardAccount account, ECard ecard) {
        // The account and card passed in are not forwarded; EcardActivity receives a plain intent
        // with no extras.
        startActivity(new Intent(EcardOpenActivity.this, EcardActivity.class));
        finish();
    }
}

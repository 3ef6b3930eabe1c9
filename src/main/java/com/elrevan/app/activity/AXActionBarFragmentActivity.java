/*
 * Fragment-based twin of AXActionBarActivity: left button enabled, back icon shown, and a tap
 * finishes the activity through back.
 */
package com.elrevan.app.activity;

import android.view.View;

import com.elrevan.baselibrary.R;

public abstract class AXActionBarFragmentActivity extends BaseActionBarFragmentActivity {

    @Override
    public boolean leftButtonEnabled() {
        return true;
    }

    @Override
    public int getLeftButtonImageId() {
        return R.drawable.ico_back;
    }

    @Override
    public void onLeftButtonClick(View view) {
        back();
    }

    /**
     * Override to change what a left-button tap does; the default only finishes.
     */
    public void back() {
        finish();
    }
}

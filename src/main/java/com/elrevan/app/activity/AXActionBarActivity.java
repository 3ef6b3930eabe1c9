/*
 * Abstract action-bar activity that reports the left button enabled, gives it the back icon, and
 * finishes on tap.
 */
package com.elrevan.app.activity;

import android.view.View;

import com.elrevan.baselibrary.R;

public abstract class AXActionBarActivity extends BaseActionBarActivity {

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
     * Left-button taps come here, so subclasses can override back to change the back action.
     */
    public void back() {
        finish();
    }
}

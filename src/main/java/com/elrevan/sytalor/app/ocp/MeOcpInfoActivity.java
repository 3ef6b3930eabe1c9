package com.elrevan.sytalor.app.ocp;

import android.os.Bundle;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;

public class MeOcpInfoActivity extends BaseRealmActionBarActivity {


    /**
     * This screen adds no content of its own: an empty layout under the action bar.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.me_ocp_info_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

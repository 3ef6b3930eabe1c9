package com.elrevan.sytalor.app.ocp;

import android.os.Bundle;

import com.elrevan.sytalor.BaseRealmActionBarActivity;

public class MeOcpInfoActivity extends BaseRealmActionBarActivity {


    /**
     * The base class chooses the layout, and this screen adds no content of its own.
     */
    @Override
    protected int getContentViewId() {
        return super.getContentViewId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

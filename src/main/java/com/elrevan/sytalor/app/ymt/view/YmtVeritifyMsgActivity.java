/*
 * Screen activity whose only code hands the ymt_veritifymsg_activity layout to its
 * BaseRealmActionBarActivity base through getContentViewId.
 */
package com.elrevan.sytalor.app.ymt.view;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;

public class YmtVeritifyMsgActivity extends BaseRealmActionBarActivity {


    @Override
    protected int getContentViewId() {
        return R.layout.ymt_veritifymsg_activity;
    }
}

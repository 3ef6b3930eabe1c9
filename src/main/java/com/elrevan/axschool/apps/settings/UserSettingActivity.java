/*
 * Profile screen whose content area shows one of two fragments, picked through a
 * DragSwitchIndicator with a personal-information tab and a student-record tab. Picking a tab
 * creates a new fragment, marks it primary and swaps it into content_container. The switch's
 * visibility is first chosen from whether the SchoolRoll business is enabled, with a plain title
 * shown in its place when it is not.
 */
package com.elrevan.axschool.apps.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elrevan.app.BaseFragment;
import com.elrevan.app.activity.BaseFragmentActivity;
import com.elrevan.types.BusinessManager;
import com.elrevan.sytalor.R;

import net.jalvaria.dragswitchindicator.DragSwitchIndicator;

import thrift.auto_gen.axinpay_business.BusinessType;

public class UserSettingActivity extends BaseFragmentActivity implements
        DragSwitchIndicator.OnSelectionChangedListener {

    private DragSwitchIndicator mPageSwitch;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting);
        mPageSwitch = (DragSwitchIndicator) findViewById(R.id.page_switch);
        mTitle = (TextView) findViewById(R.id.title);
        mPageSwitch.setOnSelectionChangedListener(this);
        // setItems is posted to the indicator's message queue, so the tab labels are set only
        // after onCreate has returned.
        mPageSwitch.post(new Runnable() {

            @Override
            public void run() {
                mPageSwitch.setItems(new String[]{"个人信息", "学籍信息"});
            }
        });

        boolean schoolRollEnabled = BusinessManager.getInstance(getActivity()).isEnabled(BusinessType.SchoolRoll);
        if (schoolRollEnabled) {
            mPageSwitch.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mPageSwitch.setVisibility(View.GONE);
        }
        // the school roll page stays hidden regardless of the setting above
        mTitle.setVisibility(View.VISIBLE);
        mPageSwitch.setVisibility(View.GONE);

    }

    /**
     * Position 0 gives CustomerInformationFragment and position 1 gives
     * StudentInformationFragment. Any other position leaves target null, so no transaction runs,
     * yet true is still returned. Every call builds a fresh instance through Fragment.instantiate,
     * which needs a public no-argument constructor, and stores it in the matching field.
     */
    @Override
    public boolean onSelectionChanged(int pos) {
        Fragment target = null;
        switch (pos) {
            case 0:
                mCustomerInformationFragment = (CustomerInformationFragment) Fragment
                        .instantiate(getActivity(), CustomerInformationFragment.class
                                .getName());
                target = mCustomerInformationFragment;
                break;
            case 1:
                mStudentInformationFragment = (StudentInformationFragment) Fragment
                        .instantiate(getActivity(), StudentInformationFragment.class
                                .getName());
                target = mStudentInformationFragment;
                break;
        }
        if (target != null) {
            ((BaseFragment) target).setPrimary();
        }

        // replace() drops whatever fragment content_container held before, so only the selected
        // tab's fragment stays attached.
        if (target != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_container, target).commit();
        }
        return true;
    }

    @Override
    public void onBtnBackClick(View view) {
        finish();
    }

    /**
     * Passes results straight to the superclass without handling any request code here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The latest fragment made for each tab; every selection overwrites it, and it is never
     * reused.
     */
    private CustomerInformationFragment mCustomerInformationFragment;
    private StudentInformationFragment mStudentInformationFragment;

}

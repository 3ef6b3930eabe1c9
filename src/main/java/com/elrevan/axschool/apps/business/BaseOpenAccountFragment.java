/*
 * Base fragment for account-opening screens. It reads a Business and a BusinessAccount from its
 * arguments in onCreate and exposes them through getters. instantiate fills the argument Bundle
 * under the two EXTRA keys and creates the chosen subclass, so onCreate finds both values there.
 * migrateAccount opens MigrateBusinessAccountActivity for the stored account. When that activity
 * comes back with RESULT_OK under the same request code, onActivityResult sends a local
 * customer_updated broadcast.
 */
package com.elrevan.axschool.apps.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.app.BaseFragment;

import thrift.auto_gen.axinpay_business.Business;
import thrift.auto_gen.axinpay_business.BusinessAccount;

public class BaseOpenAccountFragment extends BaseFragment {
    private Business mBusiness;
    private BusinessAccount mBusAcc;

    public static final String EXTRA_BUSINESS = "business";
    public static final String EXTRA_BUSINESS_ACCOUNT = "bus_acc";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the fragment was not built through instantiate; both fields
        // then stay null and the getters return null.
        Bundle arg = getArguments();
        if(arg != null) {
            mBusiness = (Business) arg.getSerializable(EXTRA_BUSINESS);
            mBusAcc = (BusinessAccount) arg.getSerializable(EXTRA_BUSINESS_ACCOUNT);
        }
    }

    public Business getBusiness() {
        return mBusiness;
    }

    public BusinessAccount getBusinessAccount() {
        return mBusAcc;
    }

    public void migrateAccount() {
        Intent intent = new Intent(getActivity(), MigrateBusinessAccountActivity.class);
        intent.putExtra(MigrateBusinessAccountActivity.EXTRA_BUSINESS_ACCOUNT, getBusinessAccount());
        // The request code must equal the one checked in onActivityResult, or the update broadcast
        // is never sent.
        startActivityForResult(intent, 4008);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed migration, meaning any result other than RESULT_OK, sends nothing.
        if(requestCode == 4008 && resultCode == Activity.RESULT_OK) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.elrevan.sytalor.action.customer_updated"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the base type, so callers cast to the subclass to reach its members.
     * Fragment.instantiate needs the class to have a public no-argument constructor.
     */
    public static <T extends BaseOpenAccountFragment> BaseOpenAccountFragment instantiate(Context context, Class<T> clazz, Business business, BusinessAccount busAcc) {
        Bundle arg = new Bundle();
        arg.putSerializable(EXTRA_BUSINESS, business);
        arg.putSerializable(EXTRA_BUSINESS_ACCOUNT, busAcc);

        return (BaseOpenAccountFragment) Fragment.instantiate(context, clazz.getName(), arg);
    }
}

/*
 * Hosts a tabbed section: a drag-switch indicator lists the businesses of one container, and
 * selecting a tab swaps that business's fragment into the content area. updateView rebuilds the
 * tabs from BusinessManager when the fragment becomes primary or a customer-updated broadcast
 * arrives. It sizes the indicator from the longest title and then refreshes the school logo and
 * both notice dots. Three local receivers are registered in onViewCreated and unregistered in
 * onDestroyView. The fee and message receivers refresh their dots, and the fee dot logic marks a
 * new fee as seen while the fee tab is selected.
 */
package com.elrevan.axschool.apps.axf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.App;
import com.elrevan.axschool.apps.chooseschool.data.City;
import com.elrevan.axschool.apps.chooseschool.data.School;
import com.elrevan.axschool.apps.settings.SelectCityAndSchoolActivity;
import com.elrevan.axschool.data.AppNotice;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.sytalor.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.dragswitchindicator.DragSwitchIndicator;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_business.Business;
import thrift.auto_gen.axinpay_business.BusinessContainer;
import thrift.auto_gen.axinpay_business.BusinessType;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_customer.SchoolInfo;

public class AXFFragment extends BaseFragment implements DragSwitchIndicator.OnSelectionChangedListener {

    @Bind(R.id.page_type)
    DragSwitchIndicator mPageType;
    @Bind(R.id.school_logo)
    ImageView mSchoolLogo;
    @Bind(R.id.payment_notice)
    View mPaymentNotice;
    @Bind(R.id.notice_notice)
    View mNoticeNotice;

    /**
     * Index of the last selected tab, reused when the tabs are rebuilt so the selection survives a
     * refresh.
     */
    private int mCurrentIndex = 0;

    private BroadcastReceiver mUserInfoUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posting to a Handler created on the receiving thread defers updateView until after
            // onReceive returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.axf_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Registered after binding so that any broadcast handled later finds the views in place.
        registerLocalReceiver(mUserInfoUpdatedReceiver, new IntentFilter("com.elrevan.sytalor.action.customer_updated"));
        registerLocalReceiver(mHasNewSchoolFeeStateChangedReceiver, new IntentFilter("com.elrevan.sytalor.action.HAS_NEW_SCHOOL_FEE_STATE_CHANGED"));
        registerLocalReceiver(mHasNewMessageStateChangedReceiver, new IntentFilter("com.elrevan.sytalor.action.HAS_NEW_MESSAGE_STATE_CHANGED"));
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the three registrations in onViewCreated, so no receiver outlives the view.
        unregisterLocalReceiver(mUserInfoUpdatedReceiver);
        unregisterLocalReceiver(mHasNewSchoolFeeStateChangedReceiver);
        unregisterLocalReceiver(mHasNewMessageStateChangedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView() {
        mPageType.setOnSelectionChangedListener(this);
    }

    private void updateView() {
        ArrayList<Business> businesses = BusinessManager.getInstance(getActivity()).getBusinessFromContainer(BusinessContainer.AnXinFu);
        // Example: index 3 with 2 businesses resets to 0. This runs before the empty check, so the
        // index resets even when nothing is drawn.
        mCurrentIndex = mCurrentIndex >= businesses.size() ? 0 : mCurrentIndex;
        String[] tabs = new String[businesses.size()];
        // With no businesses the method stops here, skipping the logo and notice updates;
        // getTabItemWidth relies on this because it reads tabs[0].
        if (tabs.length == 0) {
            return;
        }

        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = businesses.get(i).title;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is density times per-tab dp times tab count: three short titles at density 2 give
        // 2*75*3 = 450 px; height is 35 dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (dm.density * getTabItemWidth(tabs) * tabs.length), (int) (dm.density * 35));
        mPageType.setLayoutParams(params);

        mPageType.setItems(tabs, mCurrentIndex);
        updatePagerTitle();
        updateSchoolLogo();
        updateNoticeNotice();
        updatePaymentNotice();
    }

    /**
     * Chooses a dp width per tab from the longest title: up to 4 characters gives 75, 5 to 7 gives
     * 100, longer gives 120; tabs must be non-empty.
     */
    private int getTabItemWidth(String[] tabs) {
        int maxLen = tabs[0].length();
        for (int x = 1; x < tabs.length; ++x) {
            if (tabs[x].length() > maxLen) {
                maxLen = tabs[x].length();
            }
        }

        if (maxLen <= 4) {
            return 75;
        } else if (maxLen > 4 && maxLen <= 7) {
            return 100;
        } else {
            return 120;
        }
    }

    /**
     * Sets the first tab to size 16 and the rest to 15 whatever is selected; mItemViews needs an
     * entry for every business counted in the loop.
     */
    private void updatePagerTitle() {
        if (mPageType.mItemViews.size() > 0) {
            for (int i = 0; i < BusinessManager.getInstance(getActivity()).getBusinessFromContainer(BusinessContainer.AnXinFu).size(); ++i) {
                if (i == 0) {
                    mPageType.mItemViews.get(0).setTextSize(16);
                } else {
                    mPageType.mItemViews.get(i).setTextSize(15);
                }
            }
        }
    }

    /**
     * Does nothing without school info; one school code gets a different placeholder drawable,
     * shown while the logo loads.
     */
    private void updateSchoolLogo() {
        SchoolInfo schoolInfo = AXFUser.getInstance().getCustomerInfo().school_info;
        if (schoolInfo != null) {
            int placeHolder = com.elrevan.axpay.R.drawable.tu03;
            if ("00808".equals(schoolInfo.code)) {
                placeHolder = com.elrevan.axpay.R.drawable.tu011;
            }

            ImageLoader.getInstance().displayImage(schoolInfo.logo_url, mSchoolLogo,
                    App.app().getDisplayImageOptions(placeHolder));
        }
    }

    private BroadcastReceiver mHasNewSchoolFeeStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AppNotice", String.format("got has new fee state updated %s on AXFFragment", AppNotice.getInstance(context).hasNewSchoolFee()));
            updatePaymentNotice();
        }
    };

    private BroadcastReceiver mHasNewMessageStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AppNotice", String.format("got has new message state updated %s on AXFFragment", AppNotice.getInstance(context).hasNewMessage()));
            updateNoticeNotice();
        }
    };

    /**
     * Acts only when logged in; otherwise the dot keeps its previous visibility.
     */
    private void updateNoticeNotice() {
        if (AXFUser.getInstance().hasLogin()) {
            Log.d("AppNotice", "update notice notice, has new: " + AppNotice.getInstance(getActivity()).hasNewMessage());
            mNoticeNotice.setVisibility(AppNotice.getInstance(getActivity()).hasNewMessage() ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePaymentNotice() {
        if (AXFUser.getInstance().hasLogin()) {
            // The selected tab is the school-fee view when its business type is SchoolFee.
            List<Business> businesses = BusinessManager.getInstance(getActivity()).getBusinessFromContainer(BusinessContainer.AnXinFu);
            int selected = mPageType.getCurrentSelectedItem();
            // Example: a selection of -1, or an index past the list, counts as not being in the
            // fee view.
            boolean inSchoolFeeView = selected >= 0 && selected < businesses.size()
                    && businesses.get(selected).type == BusinessType.SchoolFee;
            boolean hasNewSchoolFee = AppNotice.getInstance(getActivity()).hasNewSchoolFee();
            Log.d("AppNotice", String.format("update payment notice, has new : %s in payment view: %s", hasNewSchoolFee, inSchoolFeeView));

            // The dot shows only when there is a new fee and the school-fee tab is not selected.
            mPaymentNotice.setVisibility((inSchoolFeeView || !hasNewSchoolFee) ? View.GONE : View.VISIBLE);
            // The fee is marked as seen only while the school-fee tab is selected.
            if (hasNewSchoolFee && inSchoolFeeView) {
                AppNotice.getInstance(getActivity()).onHasNewSchoolFeeClicked();
            }
        }
    }

    @Override
    public void onSetPrimary() {
        super.onSetPrimary();
        updateView();
    }

    @Override
    public boolean onSelectionChanged(int index) {
        updatePagerTitle();
        List<Business> businesses = BusinessManager.getInstance(getActivity()).getBusinessFromContainer(BusinessContainer.AnXinFu);
        Fragment fragment = BusinessManager.getInstance(getActivity()).getAxinfFragmentFromBusiness(businesses.get(index));

        if (businesses.get(index).type == BusinessType.SchoolFee) {
            AppNotice.getInstance(getActivity()).onHasNewSchoolFeeClicked();
            updatePaymentNotice();
        }

        if (fragment != null) {
            ((BaseFragment) fragment).setPrimary();
            // commitAllowingStateLoss lets the swap proceed even after state has been saved, at
            // the cost of the change not being restored.
            getChildFragmentManager().beginTransaction().replace(com.elrevan.axpay.R.id.content_container, fragment).commitAllowingStateLoss();
        }

        // Stored last so that the next updateView re-selects this tab.
        mCurrentIndex = index;
        return true;
    }

    @OnClick(R.id.school_logo)
    public void onBtnSchoolLogoClick(View view) {
        // Only logged-in users without a bound school account open the city and school picker; for
        // everyone else the click does nothing.
        if (AXFUser.getInstance().hasLogin() && !AXFUser.getInstance().hasBindSchoolAccount()) {
            CustomerInfo customerInfo = AXFUser.getInstance().getCustomerInfo();
            SchoolInfo schoolInfo = customerInfo.school_info;
            City city = null;
            School school = null;

            Intent intent = new Intent(getActivity(), SelectCityAndSchoolActivity.class);
            intent.putExtra("city", city);
            intent.putExtra("school", school);
            startActivity(intent);
        }
    }
}

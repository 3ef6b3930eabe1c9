/*
 * Shows the home tab and routes its clicks. initView binds the views, wires the three adapters,
 * pull-to-refresh, an RxBus listener and the relogin receiver, then creates HomePresenter and
 * calls start. The presenter calls back into the show methods to fill the screen. The click
 * handlers read the customer and accounts back from mPresenter, so the pay code, wallet and Ocp
 * clicks do nothing while it returns null for them. Identity auth leaves through
 * onStartBusinessAuth and its result goes to restartGoBusiness. onDestroyView undoes the
 * subscription, receiver and auto scroll that initView set up.
 */
package com.elrevan.sytalor.app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtaza.modellib.thrift.business.Business;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.message.Advertise;
import com.obtaza.modellib.thrift.message.AxfMessage;
import com.obtaza.modellib.thrift.ocp.AxfQRPayAccount;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.elrevan.Session;
import com.elrevan.axschool.apps.ScanQRActivity;
import com.elrevan.axschool.apps.home.HomeActivity;
import com.elrevan.axschool.apps.settings.MySelectCityAndSchoolActivity;
import com.elrevan.sytalor.BaseRealmFragment;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.WebPageActivity;
import com.elrevan.sytalor.app.ecard.open.EcardOpenActivity;
import com.elrevan.sytalor.app.ecard.view.EcardActivity;
import com.elrevan.sytalor.app.fee.FeeActivity;
import com.elrevan.sytalor.app.fee.auth.FeeAuthActivity;
import com.elrevan.sytalor.app.home.adapter.BannerAdapter;
import com.elrevan.sytalor.app.home.adapter.NewMessageAdapter;
import com.elrevan.sytalor.app.home.adapter.SchoolBusinessAdapter;
import com.elrevan.sytalor.app.home.business.BusinessAuthActivity;
import com.elrevan.sytalor.app.ocp.NotSupPay;
import com.elrevan.sytalor.app.utils.RxBus;
import com.elrevan.sytalor.app.view.ListRecyclerView;
import com.elrevan.sytalor.app.view.banner.BannerIndicatorView;
import com.elrevan.sytalor.app.view.banner.BannerRecyclerView;
import com.elrevan.sytalor.app.wallet.WalletActivity;
import com.elrevan.sytalor.app.wallet.WalletBankChangeActivity;
import com.elrevan.sytalor.app.wallet.WalletGuideActivity;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The home tab of the newer screens: the school, banner, recent messages, the school services and
 * the guides to bind a bank card and open QR pay, as HomePresenter loads them. A service that
 * needs the student's identity goes through BusinessAuthActivity first and is opened when it
 * comes back with RESULT_OK.
 */
public class HomeFragment extends BaseRealmFragment implements HomeContract.View {

    /**
     * onActivityResult tells the two returns apart by these request codes, so they must stay
     * distinct.
     */
    public static final int REQUEST_BUSINESS_AUTH = 1201;
    public static final int REQUEST_CHANGE_SCHOOL = 1202;

    TextView tvSelectSchool;
    TextView clickChangeSchool;
    TextView btnScan;
    TextView btnPayCode;
    TextView btnBankCard;
    TextView btnWallet;
    BannerRecyclerView rvNewMessage;
    TextView tvBindCardContent;
    LinearLayout btnBindBankCard;
    TextView tvBindOcpContent;
    LinearLayout btnOpenOcp;
    ListRecyclerView rvSchoolBusiness;
    BannerRecyclerView rvBanner;
    BannerIndicatorView mBannerIndicatorView;
    SwipeRefreshLayout swipeView;
    NestedScrollView scrollview;
    View tvMessageHolder;

    /**
     * Set at the end of initView, after the listeners that use it are wired; they read it only
     * when a click, refresh or bus event arrives.
     */
    HomePresenter mPresenter;
    /**
     * The adapters are built once, and the show methods replace their data lists in place rather
     * than swapping adapters.
     */
    final BannerAdapter mBannerAdapter = new BannerAdapter();
    final NewMessageAdapter mNewMessageAdapter = new NewMessageAdapter();
    final SchoolBusinessAdapter mSchoolBusinessAdapter = new SchoolBusinessAdapter();
    /**
     * Kept so onDestroyView can unsubscribe; otherwise the bus would keep calling into a fragment
     * whose views are gone.
     */
    private Subscription mRefreshSubscription;

    /**
     * The QR-pay check (OcpVerFragment) sends relogin_broadcast when the session was refused and
     * closes its screen; the sign-in opens again from here, as BaseSubscriber does for the others.
     */
    private final BroadcastReceiver mReloginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The session is marked Invalid even when no activity answers the relogin action.
            Session.getInstance().setState(Session.State.Invalid);
            Intent relogin = new Intent("com.elrevan.action.relogin");
            // setPackage limits the implicit relogin intent to this app; resolveActivity skips
            // startActivity when nothing matches, which would otherwise throw
            // ActivityNotFoundException.
            relogin.setPackage(context.getPackageName());
            if (relogin.resolveActivity(context.getPackageManager()) != null) {
                startActivity(relogin);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        rvBanner.setLoopScrollEnabled(true);
        rvBanner.setBannerIndicator(mBannerIndicatorView);
        rvBanner.setAdapter(mBannerAdapter);
        rvNewMessage.setOrientation(LinearLayoutManager.VERTICAL);
        rvNewMessage.setAdapter(mNewMessageAdapter);
        rvSchoolBusiness.setAdapter(mSchoolBusinessAdapter);
        // The item is cast to Business, so the adapter's data must hold only Business items, as
        // showSchoolBusiness fills it.
        rvSchoolBusiness.setOnItemClickListener(new ListRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(ListRecyclerView.BaseAdapter adapter, View v, int position, long id) {
                mPresenter.goBusiness((Business) adapter.getItem(position));
            }
        });
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the same full load as the first display.
                mPresenter.start();
            }
        });

        // An account opened on another screen changes what home shows.
        mRefreshSubscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // The bus carries any object; only these two string events reload, and all others
                // are ignored.
                if ("ecard_refresh".equals(event) || "fee_refresh".equals(event)) {
                    mPresenter.start();
                }
            }
        });
        IntentFilter filter = new IntentFilter("relogin_broadcast");
        // The flag argument to registerReceiver exists from API 33, and RECEIVER_NOT_EXPORTED
        // takes relogin_broadcast only from this app; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(mReloginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReloginReceiver, filter);
        }

        // The presenter comes last so every view and listener it may call back into already
        // exists.
        mPresenter = new HomePresenter(this, getContext());
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each line undoes one setup from initView; without unregisterReceiver the context would
        // keep this fragment's receiver after its views are gone.
        mRefreshSubscription.unsubscribe();
        getContext().unregisterReceiver(mReloginReceiver);
        rvBanner.stopAutoScroll();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_OK, including a cancel, is passed as true, so the presenter learns
        // whether auth failed.
        if (requestCode == REQUEST_BUSINESS_AUTH) {
            mPresenter.restartGoBusiness(resultCode != Activity.RESULT_OK);
        } else if (requestCode == REQUEST_CHANGE_SCHOOL && resultCode == Activity.RESULT_OK) {
            mPresenter.start();
        }
    }

    /**
     * The school's name and the change link both choose another city and school.
     */
    public void onChangeSchoolViewClicked(View view) {
        // The result comes back to onActivityResult under REQUEST_CHANGE_SCHOOL.
        startActivityForResult(new Intent(getActivity(), MySelectCityAndSchoolActivity.class), REQUEST_CHANGE_SCHOOL);
    }

    public void onMainFunctionViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                ScanQRActivity.takeQRCode(getContext());
                break;
            case R.id.btn_pay_code:
                // The pay code needs an opened QR-pay account.
                AxfQRPayAccount account = mPresenter.getAxfQRPayAccount();
                // Auth starts only for an account that exists and whose status is not "OK"; a null
                // or OK account leaves this branch with no action.
                if (account != null && !"OK".equals(account.status)) {
                    startOcpAuth();
                }
                break;
            case R.id.btn_bank_card:
                // Both wallet buttons go through openWallet, so an unopened wallet shows its guide
                // instead of the requested screen.
                openWallet(WalletBankChangeActivity.class);
                break;
            case R.id.btn_wallet:
                openWallet(WalletActivity.class);
                break;
        }
    }

    /**
     * The identity check of the QR-pay account, whatever the other accounts say.
     */
    private void startOcpAuth() {
        // Starts auth for the first business whose identity channel is CHANNEL_OCP; with no
        // customer, no businesses or no match, nothing happens.
        Customer customer = mPresenter.getCustomer();
        if (customer != null && customer.businesses != null) {
            for (Business business : customer.businesses) {
                if (Business.CHANNEL_OCP.equals(Business.getIdentityChannel(business))) {
                    onStartBusinessAuth(business);
                    break;
                }
            }
        }
    }

    /**
     * An opened wallet goes to the given screen; any other opens the wallet's guide at the step
     * its open_status says. Nothing happens before the accounts have loaded.
     */
    private void openWallet(Class<?> openedScreen) {
        EAccount wallet = mPresenter.getWalletAccount();
        if (wallet == null) {
            return;
        }
        // Example: status Opened with WalletActivity opens WalletActivity; any other status opens
        // WalletGuideActivity with open_status in the "status" extra, whichever screen was asked
        // for.
        if (wallet.status == EAccountStatus.Opened) {
            startActivity(new Intent(getActivity(), openedScreen));
        } else {
            Intent intent = new Intent(getActivity(), WalletGuideActivity.class);
            intent.putExtra("status", wallet.open_status);
            startActivity(intent);
        }
    }

    public void onOpenNewViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bind_bank_card:
                // The bank card that pays is the wallet's.
                openWallet(WalletActivity.class);
                break;
            case R.id.btn_open_ocp:
                startOcpAuth();
                break;
        }
    }

    /**
     * The messages are listed on the notice tab of the app's home.
     */
    public void onMessageViewClicked() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_SWITCH_TO_NOTICE, true);
        startActivity(intent);
    }

    @Override
    public void showCustomerInfo(Customer customer) {
        // The spinner stops here and in no other show method, so a refresh that never delivers the
        // customer keeps spinning.
        swipeView.setRefreshing(false);
        // A customer without a school sets null text, which clears the name.
        tvSelectSchool.setText(customer.school != null ? customer.school.name : null);
    }

    @Override
    public void showSchoolBusiness(List<Business> businesses) {
        // The list is replaced, not merged; businesses must be non-null, because unlike the banner
        // and message lists it is not checked.
        mSchoolBusinessAdapter.getData().clear();
        mSchoolBusinessAdapter.getData().addAll(businesses);
        mSchoolBusinessAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBanner(List<Advertise> advertise) {
        // Auto scroll stops before the list is swapped and restarts after it.
        rvBanner.stopAutoScroll();
        mBannerAdapter.getData().clear();
        if (advertise != null) {
            mBannerAdapter.getData().addAll(advertise);
        }
        mBannerAdapter.notifyDataSetChanged();
        // Visibility follows the adapter count, so a null or empty list hides the banner.
        rvBanner.setVisibility(mBannerAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        rvBanner.startAutoScroll();
    }

    @Override
    public void showRecentlyMessage(List<AxfMessage> messageList) {
        mNewMessageAdapter.getData().clear();
        if (messageList != null) {
            mNewMessageAdapter.getData().addAll(messageList);
        }
        mNewMessageAdapter.notifyDataSetChanged();
        // Example: a null list leaves zero items, so the placeholder tvMessageHolder shows and the
        // list hides; one or more messages reverse this.
        boolean empty = mNewMessageAdapter.getItemCount() == 0;
        tvMessageHolder.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvNewMessage.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStartBusinessAuth(Business b) {
        Intent intent = new Intent(getActivity(), BusinessAuthActivity.class);
        // The whole Business rides in the "business" extra; the result returns to onActivityResult
        // under REQUEST_BUSINESS_AUTH.
        intent.putExtra("business", b);
        startActivityForResult(intent, REQUEST_BUSINESS_AUTH);
    }

    /**
     * The campus card and fees open their account first if the customer has none; another
     * service with a web address opens that page.
     */
    @Override
    public void onGoBusiness(Customer c, Business b) {
        Intent intent;
        // Example: type "ECard" with an ecard_account whose status is "OK" opens EcardActivity,
        // while a missing account or any other status opens EcardOpenActivity; Fee works the same
        // with fee_account.
        if ("ECard".equals(b.type)) {
            boolean opened = c.ecard_account != null && "OK".equals(c.ecard_account.status);
            intent = new Intent(getActivity(), opened ? EcardActivity.class : EcardOpenActivity.class);
        } else if ("Fee".equals(b.type)) {
            boolean opened = c.fee_account != null && "OK".equals(c.fee_account.status);
            intent = new Intent(getActivity(), opened ? FeeActivity.class : FeeAuthActivity.class);
        } else if (!TextUtils.isEmpty(b.arg) && b.arg.startsWith("http")) {
            intent = new Intent(getActivity(), WebPageActivity.class);
            intent.putExtra("url", b.arg);
            intent.putExtra("title", b.title);
        } else {
            intent = new Intent(getActivity(), NotSupPay.class);
            intent.putExtra("title", b.title);
        }
        startActivity(intent);
    }

    @Override
    public void showWalletAccount(EAccount eAccount) {
        if (eAccount != null && eAccount.status == EAccountStatus.Opened) {
            // An opened account shows its balance through the biz_home_wallet_balance format
            // string; no account or any other status shows the plain label.
            btnWallet.setText(getString(R.string.biz_home_wallet_balance, eAccount.balance));
        } else {
            btnWallet.setText(R.string.biz_home_wallet);
        }
    }

    @Override
    public void showBindGuideStatus(Customer customer, PaymentConfig paymentConfig, AxfQRPayAccount payAccount) {
        // Each guide shows only when its data is loaded and incomplete: the bank card guide when
        // has_bank_card is false, the Ocp guide when the status is not "OK". A null argument hides
        // the guide, and customer is not read.
        btnBindBankCard.setVisibility(paymentConfig != null && !paymentConfig.has_bank_card ? View.VISIBLE : View.GONE);
        btnOpenOcp.setVisibility(payAccount != null && !"OK".equals(payAccount.status) ? View.VISIBLE : View.GONE);
    }
}

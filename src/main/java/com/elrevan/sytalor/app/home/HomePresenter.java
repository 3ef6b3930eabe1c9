/*
 * Drives the home screen. It fetches customer, payment, account, banner, message, protocol and
 * bank-limit data from remote services, keeps the results in fields, and pushes each result to the
 * HomeContract.View as it arrives. Every request is built the same way: NetUtils parameters plus a
 * signature over them. Each runs on a new thread and delivers on the Android main thread, so field
 * writes and view calls happen there. The constructor starts the bank-limit and protocol loads,
 * and start() starts four more. The customer response fans out into e-account, payment-config and
 * QR-pay-account requests.
 */
package com.elrevan.sytalor.app.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtaza.modellib.service.AxfQRPayService;
import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.service.MessageService;
import com.obtaza.modellib.service.PaymentService;
import com.obtaza.modellib.service.UPQRService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.base.PayMethod;
import com.obtaza.modellib.thrift.business.Business;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.message.AxfMessage;
import com.obtaza.modellib.thrift.ocp.AxfQRPayAccount;
import com.obtaza.modellib.thrift.ocp.OcpAccount;
import com.obtaza.modellib.thrift.payment.BankLimit;
import com.obtaza.modellib.thrift.payment.PayLimit;
import com.obtaza.modellib.thrift.unqr.PaymentConfig;
import com.google.gson.Gson;
import com.elrevan.axutil.Util;
import com.elrevan.sytalor.App;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiException;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.banner.BannerPresenter;
import com.elrevan.sytalor.app.payment.BankInfoCache;
import com.elrevan.sytalor.app.unionqr_pay.presenter.UnionQrMainPresenter;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.wallet.eaccount.EAccount;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountArrayMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountMapFunc;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountStatus;
import com.elrevan.sytalor.app.wallet.eaccount.EAccountType;
import com.elrevan.sytalor.bean.CustomerResponse;
import com.elrevan.sytalor.bean.PayMethodResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter {
    HomeContract.View mView;
    /**
     * Stays null until loadPayMethod gets a response, so getPayMethods can return null.
     */
    private List<PayMethod> mPayMethods;
    private Customer mCustomer;
    private EAccount mWalletAccount;
    private EAccount mCcbAccount;
    private Context mContext;
    /**
     * A business the user tried to open before passing identity authentication. It is kept until
     * checkBindOcpAccountStatus replays it or restartGoBusiness(true) drops it.
     */
    private Business mRestartBusiness;
    private PaymentConfig mPaymentConfig;
    private AxfQRPayAccount mAxfQRPayAccount;
    private static final int BANK_LIMIT_RETRIES = 3;
    /**
     * Counts failed bank-limit attempts and is never reset, so the retry budget applies once per
     * presenter.
     */
    private int mBankLimitRetries;

    /**
     * Both loads start here, before start() is called, so the bank limits and protocols are
     * requested once per presenter even if start() runs again.
     */
    public HomePresenter(HomeContract.View view, Context context) {
        mView = view;
        mContext = context;
        //加载银行限额
        getBanklimit();
        //获取协议
        getProtocolByNo();
    }

    /**
     * The four requests run in parallel with no ordering between them. Only the customer response
     * triggers further requests.
     */
    public void start() {
        loadCustomerData();
        loadPayMethod();
        loadBannerData();
        loadRecentMessage();
    }

    /**
     * A null account or one of any type other than Wallet is ignored. Otherwise the global account
     * map, the field and the view are updated together.
     */
    public void setWalletAccount(EAccount account) {
        if (account != null && account.type == EAccountType.Wallet) {
            EAccountMapFunc.set(App.eAccounts, account);
            this.mWalletAccount = account;
            mView.showWalletAccount(account);
        }
    }

    /**
     * Does nothing until a customer has loaded, because isSchoolIdentityAuth reads mCustomer.
     */
    public void goBusiness(Business business) {
        if (getCustomer() == null) {
            return;
        }
        String identityChannel = Business.getIdentityChannel(business);

        // Authentication is asked for only when none of the school accounts is OK and the
        // business's identity channel is not "0". For example, a customer with no OK account
        // opening a business on channel "1" gets the auth screen, while channel "0" always opens
        // directly.
        if (!isSchoolIdentityAuth() && !TextUtils.equals(identityChannel, "0")) {
            mRestartBusiness = business;
            mView.onStartBusinessAuth(business);
        } else {
            mView.onGoBusiness(getCustomer(), business);
        }
    }

    /**
     * Passing false reloads the customer; the parked business is then opened from the QR-pay
     * account response. Passing true, or having nothing parked, clears it.
     */
    public void restartGoBusiness(boolean cancel) {
        if (!cancel && mRestartBusiness != null) {
            loadCustomerData();
        } else {
            mRestartBusiness = null;
        }
    }

    /**
     * Only the first business whose no matches is opened; if none matches, nothing happens.
     */
    public void goBusiness(String businessNo) {
        Customer cust = getCustomer();
        if (cust == null) {
            return;
        }
        for (Business business : cust.businesses) {
            if (business.no.equals(businessNo)) {
                goBusiness(business);
                break;
            }
        }
    }

    /**
     * Asks for the first page (index 0) with two messages, which the view shows as the
     * recent-message strip.
     */
    public void loadRecentMessage() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("page_index", 0);
        maps.put("page_size", 2);

        ApiFactory.getFactory()
                .create(MessageService.class)
                .getMsg(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext,false, null) {
                    @Override
                    public void onNext(Object o) {
                        MessageResponse response = new Gson().fromJson(o.toString(), MessageResponse.class);
                        mView.showRecentlyMessage(response.messages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first; the view is then given null so it can
                        // clear or hide the strip.
                        super.onError(e);
                        mView.showRecentlyMessage(null);
                    }
                });

    }

    /**
     * The response is the root of the home-screen chain: e-accounts, payment config and QR-pay
     * account are requested only after it arrives.
     */
    private void loadCustomerData() {
        HashMap<String, Object> maps = new HashMap<>();
        ApiFactory.getFactory()
                .create(CustomerService.class)
                .getCustomer(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext,false, null) {
                    @Override
                    public void onNext(Object o) {
                        CustomerResponse response = new Gson().fromJson(o.toString(), CustomerResponse.class);
                        Customer customer = response.customer;
                        // The customer is stored before the follow-up requests start, because
                        // their responses and isSchoolIdentityAuth read mCustomer.
                        GlobalData.get().setCustomer(customer);
                        mCustomer = customer;
                        mView.showCustomerInfo(response.customer);
                        // This first pass uses whatever CCB account is already known, possibly
                        // null. loadEAccounts renders the list again once the accounts arrive.
                        showSchoolBusiness(mCustomer.businesses, mCcbAccount);
                        loadEAccounts();
                        checkBindBankCardStatus();
                        checkBindOcpAccountStatus();
                        Log.d("fee_account", "onNext: "+new Gson().toJson(response.customer.fee_account));
                    }
                });
    }

    /**
     * Passing null on error lets the view clear the banner instead of keeping stale data.
     */
    private void loadBannerData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("advertise_position", "Banner");
        ApiFactory.getFactory().create(MessageService.class)
                .getAdvertises(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext,false, null) {
                    @Override
                    public void onNext(Object o) {
                        BannerPresenter.BannerResponse response = new Gson().fromJson(o.toString(), BannerPresenter.BannerResponse.class);
                        mView.showBanner(response.advertises);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showBanner(null);
                    }
                });
    }

    /**
     * Builds the business grid. Businesses outside the AnXinFu container or marked Invisible are
     * dropped. Visible ECard and Fee entries and an enabled CCB account are pushed to the front.
     * Because each is inserted at index 0, the final order is Fee, ECard, CCB, then the rest. For
     * example, [A, ECard, Fee] with an enabled CCB account becomes [Fee, ECard, CCB, A].
     */
    private void showSchoolBusiness(List<Business> businesses, EAccount ccbAccount) {
        // A copy is filtered so the customer's own business list is left untouched.
        List<Business> businessList = new ArrayList<Business>(businesses);

        //去掉不属于AnXinFu或不可见的业务
        Business ecardBusiness = null;
        Business feeBusiness = null;
        // The ECard and Fee entries leave their place too: a visible one, in any container, is
        // re-added at the front. With several matches, the last one wins.
        for (Iterator<Business> it = businessList.iterator(); it.hasNext(); ) {
            Business b = it.next();
            if (!b.container.equals("AnXinFu") || b.status.equals("Invisible") || b.type.equals("ECard") || b.type.equals("Fee")) {
                it.remove();
            }
            if (b.type.equals("ECard") && !b.status.equals("Invisible")) {
                ecardBusiness = b;
            }
            if (b.type.equals("Fee") && !b.status.equals("Invisible")) {
                feeBusiness = b;
            }
        }

        // 建行E账户、一卡通和学费账户放到最前
        if (ccbAccount != null && !ccbAccount.status.equals(EAccountStatus.Disabled)) {
            Business business = new Business();
            business.title = "建行E账户";
            business.status = "OK";
            business.type = "CCB";
            business.icon = "android.resource://" + mContext.getPackageName() + "/2131361822";
            businessList.add(0, business);
        }
        if (ecardBusiness != null) {
            businessList.add(0, ecardBusiness);
        }
        if (feeBusiness != null) {
            businessList.add(0, feeBusiness);
        }

        mView.showSchoolBusiness(businessList);
    }

    public EAccount getWalletAccount() {
        return mWalletAccount;
    }

    public List<PayMethod> getPayMethods() {
        return mPayMethods;
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    public PaymentConfig getPaymentConfig() {
        return mPaymentConfig;
    }

    public AxfQRPayAccount getAxfQRPayAccount() {
        return mAxfQRPayAccount;
    }

    /**
     * The flatMap comes after observeOn, so EAccountArrayMapFunc runs on the main thread.
     */
    public void loadEAccounts() {
        HashMap<String, Object> maps = new HashMap<>();
        ApiFactory.getFactory()
                .create(CustomerService.class)
                .get_eaccounts(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new EAccountArrayMapFunc())
                .subscribe(new BaseSubscriber<List<EAccount>>(mContext,false, null) {
                    // Accounts are looked up by type. Either may be absent, and the view then gets
                    // a null wallet and no CCB tile.
                    @Override
                    public void onNext(List<EAccount> list) {
                        mWalletAccount = EAccountMapFunc.find(list, EAccountType.Wallet);
                        mCcbAccount = EAccountMapFunc.find(list, EAccountType.CCBDirectMarket);

                        // Renders the business grid again now that the CCB account is known; this
                        // relies on mCustomer having loaded first.
                        showSchoolBusiness(mCustomer.businesses, mCcbAccount);
                        mView.showWalletAccount(mWalletAccount);
                    }
                });
    }

    /**
     * The response is only stored, not shown; callers read it later through getPayMethods.
     */
    public void loadPayMethod() {
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        HashMap<String, Object> maps = new HashMap<>();
        ApiFactory.getFactory().create(UPQRService.class)
                .get_pay_methods(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext,false, null) {
                    @Override
                    public void onNext(Object o) {
                        PayMethodResponse response = new Gson().fromJson(o.toString(), PayMethodResponse.class);
                        mPayMethods = response.pay_methods;
                    }
                });
    }

    /**
     * True when any one of the fee, e-card or QR-pay account has status exactly "OK". For example,
     * no fee account, e-card "OK" and no QR-pay account gives true. A missing account or empty
     * status counts as not OK.
     */
    private boolean isSchoolIdentityAuth() {
        String feeStatus = null;
        String ecardStatus = null;
        String ocpStatus = null;
        if (mCustomer.fee_account != null) feeStatus = mCustomer.fee_account.status;
        if (mCustomer.ecard_account != null) ecardStatus = mCustomer.ecard_account.status;
        if (mAxfQRPayAccount != null) ocpStatus = mAxfQRPayAccount.status;

        boolean feeStatusIsOK = !Util.isEmpty(feeStatus) && feeStatus.equals("OK");
        boolean ecardStatusIsOK = !Util.isEmpty(ecardStatus) && ecardStatus.equals("OK");
        boolean ocpStatusIsOK = !Util.isEmpty(ocpStatus) && ocpStatus.equals("OK");

        return ecardStatusIsOK || feeStatusIsOK || ocpStatusIsOK;
    }

    /**
     * The payment config and the QR-pay account arrive independently. Each response calls
     * showBindGuideStatus with whatever the other has stored so far, so the view may first see one
     * of them as null.
     */
    private void checkBindBankCardStatus() {
        HashMap<String, Object> maps = new HashMap<>();

        ApiFactory.getFactory().create(PaymentService.class)
                .getPaymentConfig(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseSubscriber<Object>(mContext,false, null) {
                            @Override
                            public void onNext(Object o) {
                                UnionQrMainPresenter.GetPaymentConfigResponse response =
                                        new Gson().fromJson(o.toString(), UnionQrMainPresenter.GetPaymentConfigResponse.class);

                                mPaymentConfig = response.config;
                                mView.showBindGuideStatus(mCustomer, mPaymentConfig, mAxfQRPayAccount);

                            }
                        }
                );
    }

    /**
     * Asks for two fixed protocol numbers; the result replaces the global protocol list.
     */
    private void getProtocolByNo() {
        Map<String, Object> maps = new HashMap<>();
        List<String> protocol_nos = new ArrayList<>();
        protocol_nos.add("UP-QRFW-2018.01-01");
        protocol_nos.add("UP-QRKJZF-2018.01-01");
        maps.put("protocol_nos", protocol_nos);

        ApiFactory.getFactory().create(CustomerService.class)
                .get_protocol_by_no(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseSubscriber<Object>(mContext,false, null) {
                            @Override
                            public void onNext(Object o) {
                                protocolResponse response = new Gson().fromJson(o.toString(), protocolResponse.class);
                                // Replaces what an earlier presenter loaded, so each protocol is
                                // held once.
                                App.protocols.clear();
                                App.protocols.addAll(response.protocols);
                            }
                        }
                );

    }

    /**
     * Gson fills these fields by name, so resp and protocols must match the JSON keys.
     */
    public static class protocolResponse {
        public BaseResponse resp;
        public List<App.Protocol> protocols;
    }

    /**
     * Filled by Gson in loadRecentMessage; messages is what the view shows.
     */
    public static class MessageResponse {
        public BaseResponse resp;
        public List<AxfMessage> messages;
    }

    /**
     * Filled by Gson in getBanklimit; limit carries the bank list and trade limits that are
     * cached.
     */
    public static class BankResponse {
        public BaseResponse resp;
        public PayLimit limit;
    }

    private void checkBindOcpAccountStatus() {
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        HashMap<String, Object> maps = new HashMap<>();

        ApiFactory.getFactory().create(AxfQRPayService.class)
                .get_account_info(NetUtils.getRequestParams(mContext, maps), NetUtils.getSign(NetUtils.getRequestParams(mContext, maps)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseSubscriber<Object>(mContext,false, null) {
                            @Override
                            public void onNext(Object o) {
                                OcpAccount account = new Gson().fromJson(o.toString(), OcpAccount.class);
                                // The response wraps the account, which is stored both here and
                                // globally for other screens.
                                mAxfQRPayAccount = account.account;
                                GlobalData.get().setAxfQRPayAccount(mAxfQRPayAccount);
                                // mAxfQRPayAccount is set before the replay below, so
                                // isSchoolIdentityAuth can see the fresh status. If the user is
                                // still not authenticated, goBusiness parks the business and asks
                                // for authentication again.
                                mView.showBindGuideStatus(mCustomer, mPaymentConfig, mAxfQRPayAccount);
                                // Replays a business that was waiting for authentication. It is
                                // cleared first so it runs only once per restart.
                                if (mRestartBusiness != null) {
                                    Business business = mRestartBusiness;
                                    mRestartBusiness = null;
                                    goBusiness(business);
                                }
                            }
                        }
                );


    }
    /**
     * Called from the constructor. On error it calls itself again, at most BANK_LIMIT_RETRIES
     * times.
     */
    private void getBanklimit() {
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");

        HashMap<String,Object> map = new HashMap<>();

        ApiFactory.getFactory()
                .create(PaymentService.class)
                .bankLimit(NetUtils.getRequestParams(mContext,map),NetUtils.getSign(NetUtils.getRequestParams(mContext,map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext,false, null) {
                    @Override
                    public void onError(Throwable e) {
                        // API error code 9006 stops the request. Every other error, including
                        // network failures, reissues it right away, until the retries run out.
                        if(e instanceof ApiException){
                            int errCode=((ApiException) e).mErrorCode;
                            if(errCode==ApiException.RELOGIN){
                                return;
                            }
                        }
                        // The counter is compared before it is incremented. Failures at counts 0,
                        // 1 and 2 retry, and the one at 3 stops, so there are at most four
                        // requests in all. onError is overridden without calling super, so the
                        // base error handling does not run here.
                        if(mBankLimitRetries++ < BANK_LIMIT_RETRIES){
                            getBanklimit();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        BankResponse response=new Gson().fromJson(o.toString(),BankResponse.class);
                        // The cache is filled only when the response carries the success code; any
                        // other code leaves it as it was.
                        if(response.resp.resp_code.equals("AS0000")){
                            //添加其他银行
                            BankLimit limit=new BankLimit();
                            limit.name="其他银行";
                            limit.local_logo= R.drawable.a_icon;
                            limit.local=true;
                            // The local entry is appended after the server's banks, so it always
                            // sits last in the cached list.
                            response.limit.bank_infos.add(limit);

                            BankInfoCache.getInstance().setBankInfo(response.limit.bank_infos);
                            BankInfoCache.getInstance().setTradeLimit(response.limit);
                        }
                    }

                    // Overridden empty, so nothing runs on completion.
                    @Override
                    public void onCompleted() {

                    }
                });
    }


}

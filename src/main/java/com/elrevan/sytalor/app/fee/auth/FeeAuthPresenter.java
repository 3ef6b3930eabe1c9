/*
 * Drives the fee authentication screen: it builds the list of identity channels, tracks the
 * selected one and submits the name and number to the fee service. The constructor does all setup,
 * so the view receives onInitial and a first onAuthChannelUpdate before it returns. open picks the
 * parameter key from the channel type and the endpoint from the channel string. It runs the call
 * off the main thread and turns the parsed response into either a success or a failure callback.
 */
package com.elrevan.sytalor.app.fee.auth;

import android.content.Context;
import android.text.TextUtils;

import com.obtaza.modellib.service.FeeService;
import com.obtaza.modellib.thrift.business.AccountVerifyItem;
import com.obtaza.modellib.thrift.customer.Customer;
import com.obtaza.modellib.thrift.fee.FeeAccount;
import com.google.gson.Gson;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.bean.FeeAccountOpenResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeeAuthPresenter implements FeeAuthContract.Presenter {

    private Context mContext;
    private FeeAuthContract.View mView;
    private CompositeSubscription mSubscriptions;

    /**
     * Current selection; open reads it for the parameter key and the endpoint, and the success
     * path reads it again when the response arrives.
     */
    private AuthChannel mAuthChannel;

    public FeeAuthPresenter(FeeAuthContract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;

        mView.setPresenter(this);
        mSubscriptions = new CompositeSubscription();

        initialAuthChannel();
    }

    private void initialAuthChannel() {
        List<AuthChannel> channels = new ArrayList<>();
        // Order matters: the first entry becomes the default selection, so student number is
        // preselected.
        channels.add(new AuthChannel("normal", "学号", AuthChannel.TYPE_STUDENT_NO));
        channels.add(new AuthChannel("normal", "身份证号", AuthChannel.TYPE_ID));

        Customer customer = GlobalData.get().getCustomer();
        String name = null;
        if (customer != null) {
            // The ecard account name wins; the fee account name is only used when that one is
            // empty.
            name = customer.ecard_account.name;

            FeeAccount feeAccount = customer.fee_account;
            if (TextUtils.isEmpty(name)) {
                name = feeAccount.name;
            }

            AccountVerifyItem config = feeAccount.new_stu_verify_config;
            if (config != null && !TextUtils.isEmpty(config.title)) {
                String title = config.title;

                // A configured title that matches an existing channel title adds nothing, so no
                // duplicate row appears.
                boolean channelExits = false;
                for (AuthChannel channel : channels) {
                    if (TextUtils.equals(channel.title, title)) {
                        channelExits = true;
                        break;
                    }
                }
                if (!channelExits) {
                    // The extra channel uses the other channel string and the exam type, so open
                    // sends new_student_no to the new-student fees endpoint; its length limit
                    // comes from the configuration instead of the default 32.
                    AuthChannel channel = new AuthChannel("other", title, AuthChannel.TYPE_EXAM_NO);
                    channel.maxLength=config.max_length;
                    channels.add(channel);
                }
            }
        }
        mView.onInitial(name, channels);

        // The list always holds at least the two fixed entries, so index 0 exists.
        setChannel(channels.get(0));
    }

    @Override
    public void setChannel(AuthChannel channel) {
        mAuthChannel = channel;
        mView.onAuthChannelUpdate(mAuthChannel);
    }

    @Override
    public void open(String name, String authCardNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // For example, the ID channel sends id_card_no, the student channel sends student_no, and
        // any other type, including exam, sends new_student_no.
        if (mAuthChannel.type == AuthChannel.TYPE_ID) {
            params.put("id_card_no", authCardNo);
        } else if (mAuthChannel.type == AuthChannel.TYPE_STUDENT_NO) {
            params.put("student_no", authCardNo);
        } else {
            params.put("new_student_no", authCardNo);
        }

        FeeService service = ApiFactory.getFactory().create(FeeService.class);
        // Both endpoints receive the same request params plus a signature computed from those
        // params.
        Observable<?> observable = "normal".equals(mAuthChannel.channel) ?
                service.openFeeAccount(NetUtils.getRequestParams(mContext, params), NetUtils.getSign(NetUtils.getRequestParams(mContext, params)))
                : service.getNewStudentFees(NetUtils.getRequestParams(mContext, params), NetUtils.getSign(NetUtils.getRequestParams(mContext, params)));
        // The request runs on a new thread and results arrive on the Android main thread, so the
        // view callbacks can touch widgets.
        mSubscriptions.add(observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext, true, mView) {
                    @Override
                    public void onNext(Object o) {
                        // The result is parsed again from its string form with Gson; the check
                        // uses contains, so a response code only has to include one of the listed
                        // values.
                        FeeAccountOpenResponse response = new Gson().fromJson(o.toString(), FeeAccountOpenResponse.class);
                        // any of these response codes is reported as an auth failure
                        if (response.resp.resp_code.contains("AD0306")||
                                response.resp.resp_code.contains("AD0307")||
                                response.resp.resp_code.contains("AD0308")||
                                response.resp.resp_code.contains("AD0309")||
                                response.resp.resp_code.contains("AD0310")||
                                response.resp.resp_code.contains("AD0311")||
                                response.resp.resp_code.contains("AD0312")||
                                response.resp.resp_code.contains("AS1508")||
                                response.resp.resp_code.contains("AS0116")
                                ) {
                            mView.onFeeAccountAuthFailure(response.mobile);
                        } else
                            mView.onFeeAccountAuthSuccess(response.account, response.pay_limit_hint, mAuthChannel);
                    }
                }));
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes any pending requests and leaves the composite usable for later open
        // calls.
        mSubscriptions.clear();
    }
}

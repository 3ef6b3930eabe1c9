/*
 * Sends a card-opening request for a name, account number and password and reports the result to
 * the view. The constructor binds itself to the view through setPresenter. openEcard signs the
 * parameters through NetUtils, calls EcardService on a new thread and handles the reply on the
 * main thread. Each request's subscription goes into a shared CompositeSubscription that
 * unsubscribe clears.
 */
package com.elrevan.sytalor.app.ecard.open;

import android.content.Context;

import com.obtaza.modellib.service.EcardService;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.ecard.ECard;
import com.obtaza.modellib.thrift.ecard.ECardAccount;
import com.google.gson.Gson;
import com.elrevan.axutil.BaseSchedulerProvider;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EcardOpenPresenter implements EcardOpenContract.EcardOpenPresenter {

    private EcardOpenContract.EcardOpenView mView;
    private Context mContext;

    private CompositeSubscription mSubscriptions;


    public EcardOpenPresenter(EcardOpenContract.EcardOpenView view, Context context, BaseSchedulerProvider schedulerProvider) {
        this.mView = view;
        this.mContext = context;
        mView.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void openEcard(String name, String acctoutno, String password) {
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("account_no", acctoutno);
        map.put("password", password);
        // The parameter map is turned into request parameters twice: once as the request itself
        // and once as input to getSign, whose result is sent alongside as the signature.
        mSubscriptions.add(ApiFactory.getFactory().create(EcardService.class)
                .openEcard(NetUtils.getRequestParams(mContext, map), NetUtils.getSign(NetUtils.getRequestParams(mContext, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext, true,mView) {
                    // The reply is matched as text: if its string form contains any listed code,
                    // it is parsed as ErResponse and only its mobile field reaches
                    // ecardOpenFailure; any other reply is parsed as EcardResponse and passed on
                    // as a success.
                    @Override
                    public void onNext(Object o) {
                        // these response codes mean the card could not be opened
                        if(o.toString().contains("AD0306")||o.toString().contains("AD0307")
                                ||o.toString().contains("AD0308")||o.toString().contains("AD0309")
                                ||o.toString().contains("AD0310")||o.toString().contains("AD0311")
                                ||o.toString().contains("AD0312")||o.toString().contains("AS1508")
                                ||o.toString().contains("AS0116")){
                            Gson gson = new Gson();
                            ErResponse response = gson.fromJson(o.toString(), ErResponse.class);
                            mView.ecardOpenFailure(response.mobile);
                        }else{
                            Gson gson = new Gson();
                            EcardResponse response = gson.fromJson(o.toString(), EcardResponse.class);
                            mView.ecardOpenSuccess(response.account, response.ecard);
                        }
                    }
                }));
    }



    /**
     * Gson fills these fields from JSON keys of the same name, and any key missing from the reply
     * leaves its field null.
     */
    public static class EcardResponse{
        public ECardAccount account;
        public ECard ecard;
        public BaseResponse resp;
    }
    /**
     * Only mobile is read from a failed reply.
     */
    public static class ErResponse{
        public String mobile;
        public BaseResponse resp;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every pending request but leaves the composite usable, so openEcard
        // can still be called afterwards.
        mSubscriptions.clear();
    }
}

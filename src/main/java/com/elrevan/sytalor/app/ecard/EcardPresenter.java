/*
 * Fetches the customer's campus card through EcardService and passes the result to the view
 * through one of three callbacks. The constructor stores the view and context and registers itself
 * with setPresenter. loadEcardData sets the Retrofit base URL, builds and signs the request, sends
 * it on a new thread and handles the answer on the main thread. onNext parses the raw response
 * with Gson into EcardOpenPresenter.EcardResponse.
 */
package com.elrevan.sytalor.app.ecard;

import android.content.Context;

import com.obtaza.modellib.service.EcardService;
import com.google.gson.Gson;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.ecard.open.EcardOpenPresenter;
import com.elrevan.sytalor.app.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the customer's campus card (EcardService.getEcard) for the card screen.
 */
public class EcardPresenter implements EcardContract.EcardPresenter {

    private EcardContract.EcardView mView;
    private Context mContext;

    public EcardPresenter(EcardContract.EcardView view, Context context) {
        mView = view;
        mContext = context;
        mView.setPresenter(this);
    }

    /**
     * A refresh comes from pull-to-refresh, which shows its own progress, so only the first load
     * shows the loading dialog. A card that asks for its password goes to needPassword.
     */
    @Override
    public void loadEcardData(boolean refresh) {
        // The base URL is set on every load, right before the service is created.
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        // The map stays empty, so the request carries only what NetUtils.getRequestParams adds,
        // and getSign signs that same set of parameters.
        Map<String, Object> map = new HashMap<>();
        ApiFactory.getFactory().create(EcardService.class)
                .getEcard(NetUtils.getRequestParams(mContext, map), NetUtils.getSign(NetUtils.getRequestParams(mContext, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(mContext, !refresh, mView) {
                    @Override
                    public void onNext(Object o) {
                        // The request relies on o.toString() giving the response's JSON text.
                        EcardOpenPresenter.EcardResponse response = new Gson().fromJson(o.toString(), EcardOpenPresenter.EcardResponse.class);
                        // The null check comes first, so status is read only when a card is
                        // present. A response without an ecard counts as a failure.
                        if (response.ecard == null) {
                            mView.ecardFailure();
                        } else if ("NeedPassword".equals(response.ecard.status)) {
                            mView.needPassword();
                        } else {
                            mView.ecardSuccess(response.ecard);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs first, and then the view is
                        // told the load failed.
                        super.onError(e);
                        mView.ecardFailure();
                    }
                });
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}

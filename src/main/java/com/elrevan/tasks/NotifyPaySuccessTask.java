/*
 * Sends a payment-success notification for one channel order through PaymentService and retries it
 * after failures with a growing delay. doRequest reads the order number from param[0] and the
 * PayFor from param[1], and returns null without any call if either is missing. Before the call it
 * sleeps when this is a retry, then builds a BaseRequest and calls notifyPaySuccess through an
 * Executor kept in a field. onError starts a fresh task with the next retry count on the shared
 * thread pool, and onCancelled aborts the Executor of an in-flight call.
 */
package com.elrevan.tasks;

import android.content.Context;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_common.PaymentService;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.MessageFactory;

public class NotifyPaySuccessTask extends DoRequestTask {
    public static final int MAX_RETRY_COUNT=3;
    private static final String TAG = "NotifyPaySuccessTask";
    private String channelOrderNo;
    private PayFor payFor;
    private Executor<CommResponse> executor;
    private int retryCount;
    public NotifyPaySuccessTask(Context context){
        this(context,0);
    }
    private NotifyPaySuccessTask(Context context,int retryCount){
        // Keeps the application context, so this task and every retry it spawns hold no Activity.
        super(context.getApplicationContext());
        this.retryCount = retryCount;
    }

    @Override
    protected Object doRequest(Object[] param) throws Throwable {
        CommResponse response=null;
        channelOrderNo = (String) param[0];
        if(!Util.isEmpty(channelOrderNo)){
            payFor = (PayFor) param[1];
            if(payFor!=null){
                if(retryCount>0){
                    Log.v(TAG,"retry notify "+retryCount);
                    // Delay is 1000 ms times 2^(retryCount+1): retry 1 waits 4 s, retry 2 waits 8
                    // s and retry 3 waits 16 s.
                    Thread.sleep(1000L * (1 << (retryCount+1)));
                }
                // Stored in a field so onCancelled can abort the request that is running.
                executor = new Executor<CommResponse>(CommResponse.class);
                BaseRequest baseRequest = new MessageFactory().createBaseRequest(getContext());
                response = new PaymentService().notifyPaySuccess(executor,baseRequest,channelOrderNo,payFor);
            }
        }
        return response;
    }
    @Override
    public void onError(Throwable exception) {
        super.onError(exception);
        Log.v(TAG,"notify failed",exception);
        // Counts 0 to 2 spawn a follow-up, so a failing notification runs at most four times: the
        // first attempt plus three retries.
        if(retryCount<MAX_RETRY_COUNT){
            NotifyPaySuccessTask task=new NotifyPaySuccessTask(getContext(),retryCount+1);
            task.executeOnExecutor(DoRequestTask.THREAD_POOL_EXECUTOR,channelOrderNo,payFor);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(executor!=null){
            executor.abort();
        }
    }
}

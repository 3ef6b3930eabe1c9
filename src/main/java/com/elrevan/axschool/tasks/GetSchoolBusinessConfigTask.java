/*
 * Fetches the school business configuration for a logged-in user and applies it on the success
 * callback. The response's cfg is stored through Config, a local broadcast announces a change, and
 * AxdCredit data is cleared when flag 3 reads false. With no login the request is skipped and null
 * is returned. Failures are only logged.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.axschool.config.Config;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;

import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.static_file.MessageFactory;

public class GetSchoolBusinessConfigTask extends DoAxfRequestTask<SchoolService.BusinessConfigResponse> {

    private static final String TAG = "GetSchoolBusinessConfigTask";

    public GetSchoolBusinessConfigTask(Context context) {
        super(context);
    }


    @Override
    protected SchoolService.BusinessConfigResponse doRequest(Object ... objects) throws Throwable {
        SchoolService.BusinessConfigResponse response;

        // Checked before the request is built, so a logged-out user causes no network call.
        if(!AXFUser.getInstance().hasLogin())
            return null;

        BaseRequest req = new MessageFactory().createBaseRequest(getContext());
        response = new SchoolService().businessConfig(
                this.newExecuter(SchoolService.BusinessConfigResponse.class), req);

        return response;
    }

    @Override
    public void onSuccess(SchoolService.BusinessConfigResponse businessConfigResponse) {
        super.onSuccess(businessConfigResponse);
        // 如果配置项发生改变, 发送学校业务配置改变广播
        if (Config.setConfig(businessConfigResponse.cfg)) {
            LocalBroadcastManager.getInstance(
                    getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.school_business_config_updated"));

        }

        // These reads come after setConfig, so each one sees the values from this response.
        if (Config.getConfig(1)) {
        }

        if (Config.getConfig(2)) {
        }

        // 爱校信用卡业务
        if (!Config.getConfig(3)) {
            // This runs on every successful refresh while flag 3 is false, not only when the
            // configuration changes.
            Log.v(TAG, "axd disabled, clear axd data");
            AxdCredit.getInstance().clear();
        }

        if (Config.getConfig(4)) {
        }

    }
    @Override
    public void onError(Throwable t) {
        // The error is not rethrown or shown, and Config keeps its previous values.
        Log.w(TAG, "Update school business throws exception", t);
    }
}

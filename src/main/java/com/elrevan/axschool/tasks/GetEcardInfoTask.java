/*
 * Fetches school e-card information, saves it into the ECard store and announces the change with a
 * local ecard_updated broadcast. Only ParseResponseErrorException is handled. Code -2 clears both
 * card info and card error info, marks each School business account as NotOpened, saves the user
 * and calls the onErrSchoolCardBound hook. Any other code stores the server response as the card's
 * error info. Errors of other exception types get only the base handling.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.ECard;

import java.util.ArrayList;

import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_business.BusinessAccount;
import thrift.auto_gen.axinpay_business.BusinessAccountStatus;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

public class GetEcardInfoTask extends DoAxfRequestTask<SchoolService.GetEcardinfoResponse> {
    private static final String TAG = "GetEcardInfoTask";

    private static boolean sHasVerifiedECardPassword;

    /**
     * The constructor is protected, so outside this package the task is created through a
     * subclass.
     */
    protected GetEcardInfoTask(Context context) {
        super(context);
    }


    @Override
    protected SchoolService.GetEcardinfoResponse doRequest(Object... args) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());

        SchoolService.GetEcardinfoResponse resp = new SchoolService().getEcardinfo(newExecuter(SchoolService.GetEcardinfoResponse.class), req);

        return resp;
    }

    @Override
    public void onSuccess(SchoolService.GetEcardinfoResponse getEcardinfoResponse) {
        super.onSuccess(getEcardinfoResponse);

        // Info is saved before the broadcast, so receivers that read ECard see the new data.
        ECard.getInstance().seteCardInfo(getEcardinfoResponse.ecardInfo);
        ECard.getInstance().save();

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.elrevan.sytalor.action.ecard_updated"));
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        if (t instanceof Executor.ParseResponseErrorException) {
            if (((Executor.ParseResponseErrorException) t).getCode() == -2) {
                ECard.getInstance().seteCardInfo(null);
                ECard.getInstance().seteCardErrorInfo(null);
                ECard.getInstance().save();
                // The customer info must be non-null here. A null account list skips the status
                // reset, but the user is still saved.
                ArrayList<BusinessAccount> businessAccounts = AXFUser.getInstance().getCustomerInfo().business_accounts;
                if (businessAccounts != null) {
                    for (int i = 0; i < businessAccounts.size(); i++) {
                        if (businessAccounts.get(i).type == BusinessAccountType.School) {
                            AXFUser.getInstance().getCustomerInfo().business_accounts.get(i).status = BusinessAccountStatus.NotOpened;
                        }
                    }
                }
                AXFUser.getInstance().save();
                onErrSchoolCardBound();
            } else {
                Log.w(TAG, "error on get school card", t);
                ECard.getInstance().seteCardErrorInfo(((Executor.ParseResponseErrorException) t).getResponse());
                ECard.getInstance().save();
            }
        }
    }

    /**
     * Empty hook that runs after the -2 cleanup has been saved; subclasses override it to react.
     */
    public void onErrSchoolCardBound() {

    }

    public static void setHasVerifiedECardPassword(boolean verified) {
        sHasVerifiedECardPassword = verified;
    }
}

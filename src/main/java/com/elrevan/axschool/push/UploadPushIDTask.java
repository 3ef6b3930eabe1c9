/*
 * Sends the device's push client ID to the server once a user is logged in, then sets the push
 * tags. The static mIsUploading flag stops a second instance from starting an upload while one is
 * running. mOwnsUpload lets only the instance that set the flag clear it when its load ends. When
 * the upload is skipped, doRequest returns null without a request.
 */
package com.elrevan.axschool.push;

import android.content.Context;

import com.elrevan.axschool.App;
import com.elrevan.push.GeXinPushAPI;
import com.elrevan.tasks.DoAxfRequestTask;
import com.elrevan.types.AXFUser;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.PushID;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class UploadPushIDTask extends DoAxfRequestTask<CommResponse> {

    public UploadPushIDTask(Context context) {
        super(context);
    }

    private static boolean mIsUploading = false;
    private boolean mOwnsUpload = false;

    @Override
    protected CommResponse doRequest(Object... args) throws Throwable {
        GeXinPushAPI pushAPI = new GeXinPushAPI(getContext());

        CommResponse response = null;
        String userID = pushAPI.getUserID();

        // The upload runs only when no other upload is in progress, a user is logged in, this ID
        // is not yet bound to that user and the push API has an ID.
        if (!mIsUploading && AXFUser.getInstance().hasLogin() && !AXFUser.getInstance().hasBindPushID(userID) && pushAPI.hasUserID()) {
            mIsUploading = true;
            mOwnsUpload = true;
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            PushID pushID = new PushID();
            pushID.client_id = userID;
            
            response = new CommonService().updatePushid(newExecuter(CommResponse.class), req, pushID);
            // The ID is recorded locally only after updatePushid returns. If the call throws, this
            // line is not reached and a later attempt can upload again.
            AXFUser.getInstance().setPushID(pushID.client_id);
        }

        return response;
    }

    @Override
    public void onSuccess(CommResponse commResponse) {
        super.onSuccess(commResponse);
        // Tags are set once per user record. The flag is saved only when setTags reports success,
        // so a failed attempt is retried on the next success.
        if (!AXFUser.getInstance().hasSetTag()) {
            GeXinPushAPI pushAPI = new GeXinPushAPI(getContext());
            boolean setResult = pushAPI.setTags(App.app().getPushTags());
            if (setResult) {
                AXFUser.getInstance().setHasSetTag(true);
                AXFUser.getInstance().save();
            }
        }
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Only the instance that claimed the static flag resets it, so a skipped instance ending
        // early cannot release another instance's upload.
        if (mOwnsUpload) {
            mOwnsUpload = false;
            mIsUploading = false;
        }
    }
}

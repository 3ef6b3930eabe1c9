package com.elrevan.sytalor.app.ccb;

import android.content.Context;

import com.elrevan.sytalor.app.ccb.entity.FileUploadEntity;
import com.elrevan.sytalor.app.ccb.entity.SecurityReqBody;
import com.elrevan.sytalor.app.ccb.utils.LoadingDialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

/**
 * The requests of the bank's page to the bank's server (HostAddress): a face check (the head's
 * fields, the body encrypted by the security library as Txn_Inf; a loading dialog meanwhile) and
 * the upload of an ID card picture (the page's fields and the file). The callback hears the answer
 * on the main thread.
 */
public class MainController {
    private static final MainController sInstance = new MainController();

    private final Gson mGson = new Gson();

    public static MainController getInstance() {
        return sInstance;
    }

    public void postSecurity(Context context, SecurityReq req, SecurityReqBody body, RequestCallBack<String> callBack) {
        RequestParams params = fields(req);
        params.addBodyParameter("Txn_Inf", EsafeUtils.getESafeLib(context).tranEncrypt(mGson.toJson(body)));
        LoadingDialogUtils.getInstance().showLoading(context);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HostAddress.securityUrl(), params, callBack);
    }

    public void uploadFiles(File file, FileUploadEntity entity, RequestCallBack<String> callBack) {
        RequestParams params = fields(entity);
        params.addBodyParameter("file", file);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HostAddress.uploadUrl(), params, callBack);
    }

    private RequestParams fields(Object object) {
        RequestParams params = new RequestParams();
        JsonObject json = mGson.toJsonTree(object).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : json.entrySet()) {
            params.addBodyParameter(field.getKey(), field.getValue().getAsString());
        }
        return params;
    }
}

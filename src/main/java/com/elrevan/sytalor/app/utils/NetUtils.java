package com.elrevan.sytalor.app.utils;

import android.content.Context;
import android.os.Build;

import com.elrevan.secure.Secure;
import com.elrevan.sytalor.App;
import com.google.gson.Gson;
import com.obtaza.modellib.thrift.base.BaseRequest;

import net.jalvaria.util.Util;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request of a service call: getRequestParams makes its JSON text ("req": the app, system and
 * session, then each argument by name), getSign its signature (hex of Secure.signMessage, as for
 * the older screens' requests). Both are computed again for each call, so they must give the same
 * text for the same map.
 */
public class NetUtils {

    public static String getRequestParams(Context context, Map<String, Object> args) {
        BaseRequest req = new BaseRequest();
        req.app_name = context.getPackageName();
        req.app_version = Util.getPackageInfo(context).versionName;
        req.sys_name = "Android";
        req.sys_version = Build.VERSION.RELEASE;
        req.session_id = App.mSession.getSession();

        Map<String, Object> request = new LinkedHashMap<>();
        request.put("req", req);
        request.putAll(args);
        return new Gson().toJson(request);
    }

    public static String getSign(String params) {
        return Util.byte2HexStr(new Secure().signMessage(params.getBytes(StandardCharsets.UTF_8)));
    }
}

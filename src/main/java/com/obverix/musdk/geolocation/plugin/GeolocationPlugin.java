/*
 * Exposes one-shot location lookup to web pages through the JS bridge. getLocationOnce reads the
 * callback id and the cache flag from the argument array, stops with moduleDisabled when location
 * services are switched off in the SDK options, then requests fine-location permission and, once
 * it is granted, asks the GeoLocation singleton for a fix. The fix, or its absence, is turned into
 * a JSON object and returned to the page through JSUtil.execCallback under the same callback id.
 */
package com.obverix.musdk.geolocation.plugin;

import android.Manifest;
import android.location.Location;

import com.obverix.musdk.MuSdk;
import com.obverix.musdk.base.permission.PermissionHelper;
import com.obverix.musdk.geolocation.GeoLocation;
import com.obverix.musdk.geolocation.LocationListener;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.plugin.MuFeature;
import com.obverix.musdk.logger.MuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeolocationPlugin extends MuFeature {

    private final static String TAG = "GeolocationPlugin";

    public void getLocationOnce(final IWebview webview, JSONArray args) {
        MuLog.debug(TAG, "getLocationOnce,args=" + args);
        // Argument 0 is the callback id used on every reply; argument 1 defaults to true when
        // absent, so pages reuse a cached fix unless they pass false.
        final String callbackId = args.optString(0);
        final boolean useCache = args.optBoolean(1, true);
        args.optBoolean(2);
        args.optBoolean(3);

        webview.getActivity();
        if ( !MuSdk.getOption().isLbsEnable() ) {
            moduleDisabled(webview, callbackId);
            return;
        }

        PermissionHelper.request(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new PluginPermissionCallback(webview, callbackId) {

            @Override
            public void onPermissionGranted() {
                GeoLocation.getInstance().getLocationOnce(useCache, new LocationListener() {

                    @Override
                    public void OnReceiveLocation(Location location) {
                        // A fix is reported as {latitude, longitude} with both values as doubles
                        // and status OK.
                        if (location != null) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject();
                                obj.put("latitude", location.getLatitude());
                                obj.put("longitude", location.getLongitude());
                            } catch (JSONException e) {
                                MuLog.error(TAG, e);
                                GeolocationPlugin.this.jsonError(webview, callbackId);
                                return;
                            }

                            JSUtil.execCallback(webview, callbackId, obj, JSUtil.OK, false);
                        } else {
                            // A null result from GeoLocation, which includes its 10-second
                            // timeout, is reported as errCode 10 with status ERROR.
                            JSONObject errMsgObj;
                            try {
                                errMsgObj = new JSONObject();
                                errMsgObj.put("errCode", 10);
                                errMsgObj.put("errMsg", "无法定位结果");
                            } catch (JSONException e) {
                                MuLog.error(TAG, e);
                                GeolocationPlugin.this.jsonError(webview, callbackId);
                                return;
                            }

                            MuLog.warn(TAG, errMsgObj.toString());
                            JSUtil.execCallback(webview, callbackId, errMsgObj, JSUtil.ERROR, false);
                        }
                    }
                });
            }
        });

    }

}

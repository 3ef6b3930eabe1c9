/*
 * Header describing the platform and device, serialized with Gson as the first line of every
 * upload pack.
 */
package com.elrevan.userbehaviourcollector;

import android.content.Context;
import android.os.Build;

import net.jalvaria.util.Util;

public class DataPackHead {

    public final int api_version;
    public final String platform;
    public final String device_serial;
    public final String device;
    public final String network_type;

    /**
     * Field names become the JSON keys; the network type is read when the pack is built.
     */
    public DataPackHead(Context context) {
        api_version = 1;
        platform = "Android";
        device_serial = Build.SERIAL;
        device = Build.DEVICE;
        network_type = Util.getNetworkType(context);
    }

}

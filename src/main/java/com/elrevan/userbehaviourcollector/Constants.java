/*
 * Shared settings for the collector: the encryption key, the upload endpoint, the commit interval
 * and how long stored events stay valid.
 */
package com.elrevan.userbehaviourcollector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Constants {

    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    public static final String URL = "http://uss-devel.example/requests/uss_commit";

    /**
     * One hour: 1*60*60*1000 = 3,600,000 ms.
     */
    public static final int COMMIT_TIME_INTERVAL = 1 * 60 * 60 * 1000;
    /**
     * 7 days is 604,800,000 ms, which fits under the int limit of 2,147,483,647.
     */
    public static final int VALID_EVENT_DURATION = 24 * 60 * 60 * 1000 * 7;//今天到一周前的时间段的日志为有效日志


    public static String getValidEventDate(){
        Calendar cl = Calendar.getInstance();
        cl.add(Calendar.MILLISECOND, -VALID_EVENT_DURATION);
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(cl.getTime());
    }
}

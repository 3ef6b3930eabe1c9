/*
 * Integer codes for the decode messages; each value is distinct, and destroy uses 255.
 */
package com.rendavan.android.code;

class Constants {
    public static final int msg_decode_start=1;
    public static final int msg_decode_process=2;
    public static final int msg_decode_result = 3;
    public static final int msg_decode_complete=4;
    public static final int msg_decode_data=5;
    public static final int msg_request_decode=6;
    public static final int msg_ability=7;
    public static final int msg_destroy=255;
}

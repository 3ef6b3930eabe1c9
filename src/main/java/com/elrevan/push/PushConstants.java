/*
 * Intent action and extra key strings shared between the push receiver side and the listeners that
 * handle message and client-ID broadcasts.
 */
package com.elrevan.push;

public class PushConstants {
    public static final String EXTRA_MESSAGE = "message";
    public static final String ACTION_GOT_MESSAGE = "com.elrevan.axpush.action.got_message";
    public static final String ACTION_GOT_CLIENT_ID = "com.elrevan.axpush.action.got_client_id";
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_LAST_CLIENT_ID = "last_client_id";
}

/*
 * Describes one identity option for fee access: channel routes the request, type picks the
 * parameter key, title is displayed and returned by toString, and maxLength defaults to 32.
 */
package com.elrevan.sytalor.app.fee.auth;

public class AuthChannel {

    public static final int TYPE_ID = 0;
    public static final int TYPE_STUDENT_NO = 1;

    public static final int TYPE_EXAM_NO = 2;

    public String channel;
    public String title;
    public int type;
    public int maxLength=32;

    public AuthChannel(String channel, String title, int type) {
        this.channel = channel;
        this.title = title;
        this.type = type;
    }

    @Override
    public String toString() {
        return title;
    }
}

/*
 * Decodes a byte array as UTF-8 text.
 */
package com.elrevan.push;

import java.io.UnsupportedEncodingException;

public class Util {
    public static String getUtf8String(byte[] bytes) {
        // Stays null only if the charset were unsupported, and the Java platform always supports
        // UTF-8.
        String ret = null;
        try {
            ret = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return ret;
    }

}

/*
 * Closes c and swallows any exception; a null argument does nothing.
 */
package com.obverix.musdk.base.utils;

import java.io.Closeable;

public class Utility {

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            // ignore
        }
    }
}

/*
 * Streams a file through MD5 in 4096-byte chunks, so memory use does not grow with file size. It
 * then formats the 16-byte digest as hex. Any failure, a missing file included, returns null.
 */
package com.obverix.musdk.base.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * @return the file's MD5 as 32 lower-case hex digits, or null when it cannot be read
     */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into the range 0 to 255, so %02x gives two
                // digits. For example, byte -1 becomes 255 and prints ff, and 10 prints 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            Utility.closeSilently(in);
        }
    }
}

package com.obverix.musdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * Deletes the folder (or file) and everything under it.
     */
    public static void deleteFolder(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * @return the file's text as UTF-8, or null when it cannot be read
     */
    public static String readFileToString(String path) {
        byte[] data = readToByteArray(path);
        return data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
    }

    /**
     * @return the file's bytes, or null when it cannot be read
     */
    public static byte[] readToByteArray(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            Utility.closeSilently(in);
        }
    }
}

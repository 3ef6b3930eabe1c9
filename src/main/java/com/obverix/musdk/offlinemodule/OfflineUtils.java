/*
 * Holds static helpers for offline modules. One set trims URLs down to a path and a module id, and
 * these values key the manifest lookups. The other set checks files: against an expected MD5, and
 * by an RSA signature over the file's MD5 text. The checks return false for missing files and for
 * any exception during verification, and they throw only for null paths.
 */
package com.obverix.musdk.offlinemodule;

import android.text.TextUtils;
import android.util.Base64;

import com.obverix.musdk.base.utils.FileUtil;
import com.obverix.musdk.base.utils.Md5Util;
import com.obverix.musdk.logger.MuLog;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class OfflineUtils {

    private static final String TAG = "OfflineUtils";

    /**
     * Cuts at the first "?", so "a/b.js?v=1" becomes "a/b.js"; a URL with no query comes back
     * unchanged.
     */
    public static String truncateQueryString(String url) {
        if (url == null) {
            return null;
        }
        int idx = url.indexOf("?");
        if (idx == -1) {
            return url;
        }
        return url.substring(0, idx);
    }

    public static String truncateSchemaAndQueryString(String url) {
        if (url == null) {
            return null;
        }
        String pathWithSchema = truncateQueryString(url);
        int schemaIndex = pathWithSchema.indexOf("//");
        if (schemaIndex == -1) {
            return null;
        }
        schemaIndex += 2;
        return pathWithSchema.substring(schemaIndex, pathWithSchema.length());
    }

    public static String getModuleId(String url) {
        if (url == null) {
            return null;
        }
        String pathWithSchema = truncateSchemaAndQueryString(url);
        if (pathWithSchema == null) {
            return null;
        }
        int firstSlash = pathWithSchema.indexOf('/');
        if (firstSlash == -1) {
            return null;
        }

        int secondSlash = pathWithSchema.indexOf('/', firstSlash + 1);
        if (secondSlash == -1) {
            return null;
        }

        int moduleIdEndSlash = pathWithSchema.indexOf('/', secondSlash + 1);
        if (moduleIdEndSlash == -1) {
            return pathWithSchema;
        }
        return pathWithSchema.substring(0, moduleIdEndSlash);
    }

    public static boolean verifyFileMD5(String filePath, String correctMD5) {
        if (filePath == null) {
            throw new IllegalArgumentException("file cannot be null!");
        }

        File file = new File(filePath);

        if (!file.exists() || file.isDirectory()) {
            return false;
        }

        // An empty or null expected MD5 passes any existing regular file.
        if (TextUtils.isEmpty(correctMD5)) {
            return true;
        }
        // Compared case-insensitively, so upper- and lower-case hex digests match.
        String md5 = Md5Util.getFileMd5(filePath);
        return correctMD5.equalsIgnoreCase(md5);
    }

    public static boolean verifySignature(String filePath, String signFilePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("filePath cannot be null!");
        }
        if (signFilePath == null) {
            throw new IllegalArgumentException("signPath cannot be null!");
        }
        File file = new File(filePath);
        File signFile = new File(signFilePath);
        // Read before the existence checks, so this throws IllegalStateException if the manager
        // has not been initialized, even when the files are missing.
        String publicKey = OfflineModuleManager.getSingleton().getPublicKey();
        if (!file.exists() || file.isDirectory() || !signFile.exists() || signFile.isDirectory()) {
            return false;
        }

        try {
            byte[] publicKeyByte = publicKey.getBytes();
            String fileMD5 = Md5Util.getFileMd5(filePath);
            byte[] md5 = FileUtil.readToByteArray(signFilePath);
            // The signature file must hold Base64 text, which is decoded below before
            // verification.
            if (md5 == null || md5.length == 0 || TextUtils.isEmpty(fileMD5)) {
                return false;
            }
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyByte, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey requestPublicKey = keyFactory.generatePublic(keySpec);
            byte[] signature = Base64.decode(md5, Base64.DEFAULT);
            Signature s = Signature.getInstance("SHA1WithRSA");
            s.initVerify(requestPublicKey);
            // What is signed is the bytes of the file's MD5 string as Md5Util returns it, not the
            // file content itself, checked with SHA1withRSA.
            s.update(fileMD5.getBytes());
            return s.verify(signature);
        } catch (Exception e) {
            MuLog.error(TAG, e);
            return false;
        }
    }
}

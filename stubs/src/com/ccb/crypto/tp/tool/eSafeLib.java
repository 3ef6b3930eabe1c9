/*
 * Stand-in for the bank's security library (com.ccb.crypto.tp.tool, not served by the registry):
 * it names this app to the bank's page (system and app codes, version, device id; no location,
 * the location is a device) and encrypts and decrypts the bank's messages with AES under a key
 * made from the key it is given (SHA-256, first 16 bytes; Base64 text). tranDecrypt answers null
 * for text it cannot decrypt.
 */
package com.ccb.crypto.tp.tool;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class eSafeLib {
    private static final String VERSION = "1.0";
    /** The code of a phone app (as against the bank's web or counter systems). */
    private static final String MP_CODE = "02";

    private final Context mContext;
    private final SecretKeySpec mKey;

    public eSafeLib(Context context, String key) {
        mContext = context.getApplicationContext();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            mKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSYS_CODE() {
        return "Android";
    }

    public String getAPP_NAME() {
        return mContext.getPackageName();
    }

    public String getMP_CODE() {
        return MP_CODE;
    }

    public String getVersion() {
        return VERSION;
    }

    public String getIMEI() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getGPS() {
        return "";
    }

    public String tranEncrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String tranDecrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}

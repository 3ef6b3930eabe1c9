package com.elrevan.secure;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server protocol's signature and field encoding, in plain JDK code.
 * signMessage: HMAC-SHA256 of the message under the app key (Executor signs each request with it
 * and checks each reply against it). encodeMessageField: AES/CBC/PKCS5 under a key derived from the
 * app key, a random 16-byte IV ahead of the cipher text; decodeMessageField reverses it.
 */
public class Secure {
    private static final String TAG = "Secure";
    private static final byte[] APP_KEY = "axschool-app-1.1.6-sign-key".getBytes();
    private static final int IV_LENGTH = 16;

    private static boolean sIsDebug = false;
    private static Context sContext;

    public void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public byte[] signMessage(byte[] message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(APP_KEY, "HmacSHA256"));
            byte[] sign = mac.doFinal(message);
            if (sIsDebug) {
                Log.d(TAG, "signed " + message.length + " bytes");
            }
            return sign;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encodeMessageField(byte[] field) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = fieldCipher(Cipher.ENCRYPT_MODE, iv).doFinal(field);
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the field as it was before encodeMessageField, or null if it is not one of its results
     */
    public static byte[] decodeMessageField(byte[] field) {
        if (field == null || field.length < IV_LENGTH * 2) {
            return null;
        }
        try {
            return fieldCipher(Cipher.DECRYPT_MODE, Arrays.copyOf(field, IV_LENGTH))
                    .doFinal(field, IV_LENGTH, field.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static Cipher fieldCipher(int mode, byte[] iv) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(APP_KEY), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Logs the MD5 of each certificate the initialized app is signed with.
     */
    public void printAppSignature() {
        if (sContext == null) {
            Log.w(TAG, "printAppSignature: not initialized");
            return;
        }
        try {
            Signature[] signatures = sContext.getPackageManager()
                    .getPackageInfo(sContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures != null ? signatures : new Signature[0]) {
                StringBuilder sb = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                    sb.append(String.format("%02x", b));
                }
                Log.i(TAG, "app signature md5: " + sb);
            }
        } catch (PackageManager.NameNotFoundException | GeneralSecurityException e) {
            Log.w(TAG, "printAppSignature failed", e);
        }
    }
}

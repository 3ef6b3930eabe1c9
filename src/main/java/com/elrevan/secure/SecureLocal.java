package com.elrevan.secure;

/**
 * Secure's field encoding, handed out as a hex string.
 */
public class SecureLocal {
    public static String encodeMessageField(byte[] field) {
        StringBuilder sb = new StringBuilder();
        for (byte b : Secure.encodeMessageField(field)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

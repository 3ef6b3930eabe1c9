package com.elrevan.sytalor.app.me.view.activity;

/**
 * Holds the hex form the wallet screens send an encoded payment password in.
 */
public class AddBankCardActivity {

    /**
     * Two lower-case hex digits per byte: {0x0a, (byte) 0xff} gives "0aff".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

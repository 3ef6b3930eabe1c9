package com.elrevan.sytalor.app.ccb;

/**
 * The bank's server and its transaction codes. The system property ccb.url.root, when set, replaces
 * the server's root (a run against a server on this machine).
 */
public class HostAddress {
    /** Face check (the picture from the face scan or the ID card). */
    public static final String TXCODE = "ZX01";
    /** Confirms the result of a face check. */
    public static final String TXCODE_ZX02 = "ZX02";

    private static final String URL_ROOT = "https://ccb.example/mbank/";

    static String root() {
        String root = System.getProperty("ccb.url.root");
        return root == null || root.isEmpty() ? URL_ROOT : root.replaceAll("/+$", "") + "/";
    }

    public static String securityUrl() {
        return root() + "security";
    }

    public static String uploadUrl() {
        return root() + "fileupload";
    }
}

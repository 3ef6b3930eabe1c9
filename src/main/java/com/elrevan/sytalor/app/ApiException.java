package com.elrevan.sytalor.app;

/**
 * A refused request. mErrorCode is the number of the server's resp_code (AS9006 gives 9006, which
 * means the session is no longer valid and the user must log in again); the message reads
 * "resp_desc(resp_code)".
 */
public class ApiException extends RuntimeException {

    public static final int RELOGIN = 9006;

    public int mErrorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }
}

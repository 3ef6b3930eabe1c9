package stubserver.sytalor;

/**
 * Part of the stand-in server (newer side): a refused request. It is answered with an HTTP error
 * status and {"resp": {resp_code, resp_desc}}; the app turns it into an ApiException.
 */
public class SytFail extends Exception {
    /** The session is unknown or out of date: the user must sign in again (ApiException 9006). */
    public static final String RELOGIN = "AS9006";

    public final String code;
    public final int httpStatus;

    public SytFail(String code, String desc) {
        this(code, desc, 400);
    }

    public SytFail(String code, String desc, int httpStatus) {
        super(desc);
        this.code = code;
        this.httpStatus = httpStatus;
    }
}

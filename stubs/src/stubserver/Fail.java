package stubserver;

/**
 * Part of the stand-in server: an answer with a result code other than 0.
 */
public class Fail extends Exception {
    /** -1: the request is not valid (wrong code, wrong input, ...). */
    public static final int INVALID = -1;
    /** -2: the server could not do it (used by the app for "nothing bound / nothing there"). */
    public static final int SERVER = -2;
    public static final int SESSION_OUT_OF_DATE = 101;
    public static final int SESSION_INVALID = 102;

    public final int code;

    public Fail(int code, String desc) {
        super(desc);
        this.code = code;
    }
}

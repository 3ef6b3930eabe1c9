package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;

/**
 * Part of the stand-in server: one request, its arguments by wire name and the caller's session.
 */
public class Call {
    private static final Gson GSON = new Gson();

    public final State state;
    public final BaseRequest req;
    private final JsonObject mArgs;

    Call(State state, JsonObject args) {
        this.state = state;
        mArgs = args;
        req = get("req", BaseRequest.class);
    }

    public String str(String name) {
        JsonElement e = mArgs.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The trimmed text of the argument; missing or empty: -1 "请输入{what}". */
    public String need(String name, String what) throws Fail {
        String s = str(name);
        if (s == null || s.trim().isEmpty()) {
            throw new Fail(Fail.INVALID, "请输入" + what);
        }
        return s.trim();
    }

    public Integer integer(String name, int def) {
        JsonElement e = mArgs.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    public boolean bool(String name) {
        JsonElement e = mArgs.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public <T> T get(String name, Class<T> clazz) {
        return GSON.fromJson(mArgs.get(name), clazz);
    }

    public <T> T get(String name, Type type) {
        return GSON.fromJson(mArgs.get(name), type);
    }

    public String sessionId() {
        return req != null ? req.session_id : null;
    }

    /** The signed-in customer: 102 without a known session, 101 when it is out of date. */
    public State.Customer customer() throws Fail {
        return state.customerOfSession(sessionId());
    }
}

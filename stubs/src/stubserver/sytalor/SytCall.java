package stubserver.sytalor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import stubserver.Fail;
import stubserver.State;

/**
 * Part of the stand-in server (newer side): one request, its arguments by name and the caller.
 */
public class SytCall {
    private static final Gson GSON = new Gson();

    public final State state;
    public final SytalorData data;
    private final JsonObject mArgs;

    SytCall(State state, SytalorData data, JsonObject args) {
        this.state = state;
        this.data = data;
        mArgs = args;
    }

    public String str(String name) {
        JsonElement e = mArgs.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The trimmed text of the argument; missing or empty: AS0101 "请输入{what}". */
    public String need(String name, String what) throws SytFail {
        String s = str(name);
        if (s == null || s.trim().isEmpty()) {
            throw new SytFail("AS0101", "请输入" + what);
        }
        return s.trim();
    }

    public int integer(String name, int def) {
        JsonElement e = mArgs.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    public boolean bool(String name) {
        JsonElement e = mArgs.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public <T> T get(String name, Type type) {
        return GSON.fromJson(mArgs.get(name), type);
    }

    public String sessionId() {
        JsonObject req = mArgs.getAsJsonObject("req");
        JsonElement id = req != null ? req.get("session_id") : null;
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    /** The signed-in customer; an unknown or expired session: AS9006 (sign in again). */
    public State.Customer customer() throws SytFail {
        try {
            return state.customerOfSession(sessionId());
        } catch (Fail f) {
            throw new SytFail(SytFail.RELOGIN, "登录已失效，请重新登录", 401);
        }
    }

    /** What the newer side keeps of the signed-in customer. */
    public SytalorData.Account account() throws SytFail {
        return data.account(customer());
    }
}

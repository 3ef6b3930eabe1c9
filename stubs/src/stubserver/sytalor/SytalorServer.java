package stubserver.sytalor;

import com.elrevan.secure.Secure;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/**
 * STAND-IN SERVER, newer side: answers the Retrofit services of com.obtaza.modellib.service (the
 * sytalor screens) for the stand-in server (stubserver.StubServer). It is not the real service.
 *
 * POST {root}/app-service/{version}/{method} with the form fields params (the JSON of
 * NetUtils.getRequestParams: "req" with session_id, then the arguments) and sign (hex of
 * com.elrevan.secure.Secure.signMessage over params). The answer is JSON with
 * resp{resp_code, resp_desc}: AS0000 is success; a refused request has an HTTP error status
 * (401 with AS9006 when the session is unknown or out of date); an identity check that found the
 * student bound to another mobile answers 200 with its code and that mobile. Every answer is
 * computed from the request and the state (the shared State plus SytalorData).
 * The app reaches it with -Dsytalor.url.root=http://127.0.0.1:PORT.
 */
public class SytalorServer implements HttpHandler {
    public static final String ROOT = "/app-service/";

    public interface Method {
        JsonObject answer(SytCall call) throws SytFail;
    }

    private static SytalorServer sCurrent;

    private final StubServer mServer;
    private final File mDataDir;
    /** The shared state mData goes with; when the server is reset, both are seeded afresh. */
    private State mState;
    private SytalorData mData;
    private final Map<String, Method> mMethods = new HashMap<>();
    private final Gson mGson = new Gson();

    public SytalorServer(StubServer server) throws IOException {
        mServer = server;
        mDataDir = new File(System.getProperty("stubserver.data", "stubs" + File.separator + "data"));
        data();
        CustomerMethods.register(this);
        BusinessMethods.register(this);
        WalletMethods.register(this);
        sCurrent = this;
    }

    /** The newer side of the server started last, or null. */
    public static SytalorServer current() {
        return sCurrent;
    }

    public void on(String name, Method method) {
        mMethods.put(name, method);
    }

    /** The newer side's state, seeded afresh with the shared one. */
    public synchronized SytalorData data() throws IOException {
        if (mState != mServer.getState()) {
            mData = new SytalorData(mDataDir, mServer.getState().server);
            mState = mServer.getState();
        }
        return mData;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Method method = mMethods.get(name);
            if (!"POST".equals(exchange.getRequestMethod()) || method == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> form = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            int status = 200;
            JsonObject answer;
            try {
                String params = form.get("params");
                if (params == null || !sign(params).equalsIgnoreCase(String.valueOf(form.get("sign")))) {
                    throw new SytFail("AS0102", "签名错误");
                }
                JsonObject args = JsonParser.parseString(params).getAsJsonObject();
                State state;
                SytalorData data;
                synchronized (this) {
                    data = data();
                    state = mState;
                }
                synchronized (state) {
                    answer = method.answer(new SytCall(state, data, args));
                }
                if (answer == null) {
                    answer = new JsonObject();
                }
                if (!answer.has("resp")) {
                    answer.add("resp", resp("AS0000", "成功"));
                }
            } catch (SytFail f) {
                status = f.httpStatus;
                answer = new JsonObject();
                answer.add("resp", resp(f.code, f.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = new JsonObject();
                answer.add("resp", resp("AS9999", "服务器处理异常"));
            }
            JsonObject resp = answer.getAsJsonObject("resp");
            System.out.println("[stub] " + name + " -> " + resp.get("resp_code").getAsString() + " " + resp.get("resp_desc").getAsString());
            byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** A reply of an identity check or the like: 200 with its own code. */
    public static JsonObject outcome(String code, String desc) {
        JsonObject answer = new JsonObject();
        answer.add("resp", resp(code, desc));
        return answer;
    }

    static JsonObject resp(String code, String desc) {
        JsonObject resp = new JsonObject();
        resp.addProperty("resp_code", code);
        resp.addProperty("resp_desc", desc);
        return resp;
    }

    static String sign(String params) {
        StringBuilder sb = new StringBuilder();
        for (byte b : new Secure().signMessage(params.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

package stubserver;

import com.elrevan.secure.Secure;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import stubserver.sytalor.SytalorServer;
import stubserver.thrift.AXinDaiServiceHandler;
import stubserver.thrift.BusinessServiceHandler;
import stubserver.thrift.CommonServiceHandler;
import stubserver.thrift.CustomerServiceHandler;
import stubserver.thrift.MessageServiceHandler;
import stubserver.thrift.MobileChargeServiceHandler;
import stubserver.thrift.PaymentServiceHandler;
import stubserver.thrift.RecordServiceHandler;
import stubserver.thrift.ResourceHandler;
import stubserver.thrift.SchoolServiceHandler;
import stubserver.thrift.ShareServiceHandler;
import stubserver.thrift.TDTCServiceHandler;
import stubserver.thrift.UnbindSchoolFeeServiceHandler;
import thrift.auto_gen.axinpay_base_struct.BaseResponse;
import thrift.static_file.CommResponse;

/**
 * STAND-IN SERVER: a small local replacement of the app's server, for trying and testing the app
 * on this machine. It is not the real service.
 *
 * Thrift-era side (the older screens): POST {root}/{Service}/{method}/ with the multipart fields
 * json and sign (hex of com.elrevan.secure.Secure.signMessage over the json), answered with
 * json=...&sign=... (URL-encoded); base.result_code 0 = OK, -1 = invalid request, -2 = server
 * error, 101 = session out of date, 102 = session invalid. One class per service in
 * stubserver.thrift; its state is held in memory (State), seeded from the files in stubs/data.
 *
 * Start: mvn -B -o -q compile exec:java [-Dstub.port=18080] (main(PORT)); the app is pointed at it
 * with -Daxschool.url.root=http://127.0.0.1:PORT/app/1.1.6. Tests: stubserver.TestServer.
 * To add or mend a method: ServiceHandler.on(path, call -> ...) in the service's class.
 */
public class StubServer {
    /** The path of the thrift-era service root under the server's base URL. */
    public static final String THRIFT_ROOT = "/app/1.1.6";

    private static StubServer sCurrent;

    private final HttpServer mHttp;
    private final File mData;
    private volatile State mState;
    private final Map<String, ServiceHandler> mServices = new HashMap<>();
    private final Gson mGson = new Gson();

    private StubServer(int port, File data) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mData = data;
        mState = State.load(data, baseUrl());
        mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));

        // thrift-era services: paths as in thrift.auto_gen.*.SERVICE_URL
        service("AXinDaiService", new AXinDaiServiceHandler());
        service("BusinessService", new BusinessServiceHandler());
        service("CommonService", new CommonServiceHandler());
        service("MessageService", new MessageServiceHandler());
        service("PaymentService", new PaymentServiceHandler());
        service("RecordService", new RecordServiceHandler());
        service("share_service_url", new ShareServiceHandler());
        service("CustomerService", new CustomerServiceHandler());
        service("MobileChargeService", new MobileChargeServiceHandler());
        service("Resource", new ResourceHandler());
        service("SchoolService", new SchoolServiceHandler());
        service("ECardService", mServices.get("SchoolService"));
        service("TDTCService", new TDTCServiceHandler());
        service("UnbindSchoolFeeService", new UnbindSchoolFeeServiceHandler());
        mHttp.createContext(THRIFT_ROOT + "/", this::handleThrift);
        mHttp.createContext("/files/", this::handleFile);

        // The newer Retrofit-style service side (sytalor screens) adds its contexts here, beside
        // the thrift-era root: mHttp.createContext("/<its root>/", handler).
        mHttp.createContext(SytalorServer.ROOT, new SytalorServer(this));
    }

    /** Adds (or replaces) the handler of one thrift-era service, by the path segment of its URL. */
    public void service(String name, ServiceHandler handler) {
        mServices.put(name, handler);
    }

    public HttpServer http() {
        return mHttp;
    }

    public State getState() {
        return mState;
    }

    /** Forgets all that happened: the state is seeded afresh from the data folder. */
    public void reset() throws IOException {
        mState = State.load(mData, baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: any free port) with state freshly seeded from the data
     * folder (system property stubserver.data, else stubs/data) and returns its base URL.
     */
    public static synchronized String start(int port) throws IOException {
        String dir = System.getProperty("stubserver.data", "stubs" + File.separator + "data");
        StubServer server = new StubServer(port, new File(dir));
        server.mHttp.start();
        sCurrent = server;
        return server.baseUrl();
    }

    /** The server started last in this class loader, or null. */
    public static synchronized StubServer current() {
        return sCurrent;
    }

    /** The state of the server started last. */
    public static State state() {
        return current().getState();
    }

    public void stop() {
        mHttp.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String base = start(port);
        System.out.println("[stub] stand-in server at " + base);
        System.out.println("[stub] start the app with -Daxschool.url.root=" + base + THRIFT_ROOT);
        System.out.println("[stub] and, for the newer screens, -Dsytalor.url.root=" + base);
    }

    /** GET /files/{path}: the file of that path under the data folder's files/ (the app update, ...). */
    private void handleFile(HttpExchange exchange) throws IOException {
        try {
            File root = new File(mData, "files").getCanonicalFile();
            File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.getPath().startsWith(root.getPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    // ---- the thrift-era protocol ----

    private void handleThrift(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(THRIFT_ROOT.length());
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            ServiceHandler service = parts.length == 2 ? mServices.get(parts[0]) : null;
            ServiceHandler.Method method = service != null ? service.method(parts[1]) : null;
            if (!"POST".equals(exchange.getRequestMethod()) || method == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> fields = Multipart.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            CommResponse response = answer(parts[0] + "/" + parts[1], method, fields.get("json"), fields.get("sign"));

            String json = mGson.toJson(response);
            String body = "json=" + URLEncoder.encode(json, "UTF-8") + "&sign=" + URLEncoder.encode(sign(json), "UTF-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private CommResponse answer(String name, ServiceHandler.Method method, String json, String sign) {
        CommResponse response;
        try {
            if (json == null || sign == null || !sign.equalsIgnoreCase(sign(json))) {
                throw new Fail(Fail.INVALID, "签名错误");
            }
            JsonObject args = JsonParser.parseString(json).getAsJsonObject();
            State state = mState;
            synchronized (state) {
                response = method.answer(new Call(state, args));
            }
            if (response == null) {
                response = new CommResponse();
            }
            if (response.base == null) {
                response.base = base(0, "OK");
            }
        } catch (Fail f) {
            response = new CommResponse();
            response.base = base(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = new CommResponse();
            response.base = base(Fail.SERVER, "服务器处理异常");
            response.base.original_msg = String.valueOf(e);
        }
        System.out.println("[stub] " + name + " -> " + response.base.result_code + " " + response.base.result_desc);
        return response;
    }

    private static BaseResponse base(int code, String desc) {
        BaseResponse base = new BaseResponse();
        base.result_code = code;
        base.result_desc = desc;
        return base;
    }

    static String sign(String json) {
        StringBuilder sb = new StringBuilder();
        for (byte b : new Secure().signMessage(json.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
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

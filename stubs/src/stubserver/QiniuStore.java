/*
 * Serves Qiniu-style form uploads: handle reads the body, parts splits it into byte fields, store
 * checks the token this class signed itself and saves the file in the server's State, and etag
 * gives the hash of the answer.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in server: a small file store in the place of the Qiniu cloud storage the app
 * uploads pictures to (com.elrevan.api.QiNiuStorateAPI through the Qiniu SDK). Point the SDK here
 * with -Dqiniu.upload.host=127.0.0.1:PORT.
 *
 * CommonService.query_upload_access hands out an upload token for one key (uptoken(key): access
 * key, signature and encoded policy, as the SDK parses them); a form upload, POST / with the
 * fields token, key, file and crc32, is kept in State.uploads when the token is this store's, not
 * expired, for that key, and the crc32 matches. The answer is {"hash", "key"}.
 */
public class QiniuStore implements HttpHandler {
    private static final String ACCESS_KEY = "stub-access-key";
    private static final byte[] SECRET = "stub-secret-key".getBytes(StandardCharsets.UTF_8);
    static final String BUCKET = "axschool";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final StubServer mServer;

    QiniuStore(StubServer server) {
        mServer = server;
    }

    /** An upload token for this key, valid for an hour. */
    public static String uptoken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !"/".equals(exchange.getRequestURI().getPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, byte[]> fields = parts(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            JsonObject answer = new JsonObject();
            int status;
            try {
                String key = store(fields);
                answer.addProperty("hash", etag(fields.get("file")));
                answer.addProperty("key", key);
                status = 200;
            } catch (IllegalArgumentException e) {
                answer.addProperty("error", e.getMessage());
                status = 401;
            }
            System.out.println("[stub] qiniu upload -> " + status + " " + answer);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private String store(Map<String, byte[]> fields) {
        String token = text(fields.get("token"));
        String key = text(fields.get("key"));
        byte[] file = fields.get("file");
        String[] t = token != null ? token.split(":") : new String[0];
        if (t.length != 3 || !ACCESS_KEY.equals(t[0]) || !b64(hmac(t[2])).equals(t[1])) {
            throw new IllegalArgumentException("bad token");
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new IllegalArgumentException("expired token");
        }
        if (key == null || !policy.get("scope").getAsString().equals(BUCKET + ":" + key)) {
            throw new IllegalArgumentException("key doesn't match with scope");
        }
        if (file == null) {
            throw new IllegalArgumentException("file is empty");
        }
        CRC32 crc = new CRC32();
        crc.update(file);
        String crc32 = text(fields.get("crc32"));
        if (crc32 != null && !crc32.equals(String.valueOf(crc.getValue()))) {
            throw new IllegalArgumentException("crc32 not match");
        }
        State state = mServer.getState();
        synchronized (state) {
            state.uploads.put(key, file);
        }
        return key;
    }

    private static Map<String, byte[]> parts(String contentType, byte[] body) {
        Map<String, byte[]> fields = new HashMap<>();
        Matcher m = contentType != null ? BOUNDARY.matcher(contentType) : null;
        if (m == null || !m.find()) {
            return fields;
        }
        // ISO-8859-1 maps each byte to one char, so the file part comes back byte for byte
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(m.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = headerEnd >= 0 ? NAME.matcher(part.substring(0, headerEnd)) : null;
            if (name != null && name.find()) {
                String value = part.substring(headerEnd + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                fields.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return fields;
    }

    private static String text(byte[] value) {
        return value != null ? new String(value, StandardCharsets.UTF_8) : null;
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file's hash as the store names it: 0x16 and the SHA-1 of the data, URL-safe Base64. */
    private static String etag(byte[] data) {
        try {
            // The whole file is hashed at once under the 0x16 prefix, whatever its size; Qiniu's
            // etag does this only for files up to 4 MB, and above that it uses 0x96 with the SHA-1
            // of the SHA-1s of each 4 MB block.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tagged = new byte[sha1.length + 1];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, sha1.length);
            return b64(tagged);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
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

/*
 * Tests HttpRequestFactory's POST against a local HTTP server. In the first test, the handler
 * echoes the form body back as JSON, together with the User-Agent header and whether the EnvParams
 * header carries the expected publish value. One blocking post therefore checks form encoding,
 * headers and parsing into Order together. A query on the URL turns the same reply into a 503,
 * which checks HttpException. The second test serves HTML with status 200 to the asynchronous post
 * and waits on a latch for onFailure.
 */
package com.obverix.musdk.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obverix.musdk.base.MunaFramework;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestFactoryTest {

    /**
     * Target of JSON parsing. Its field names match the keys the echo handler writes.
     */
    static class Order {
        String form;
        String agent;
        boolean env;
    }

    @Test
    public void blockingPostSendsTheFormAndParsesTheAnswer() throws Exception {
        // Both tests initialise the framework with the test application before creating any
        // request.
        MunaFramework.init(RuntimeEnvironment.getApplication());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", exchange -> {
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[256];
                // Drains the request body in 256-byte chunks until read returns -1.
                for (int n; (n = in.read(buf)) != -1; ) {
                    form.write(buf, 0, n);
                }
            }
            // Values are pasted into the JSON without escaping, so the reply parses only while the
            // form and the agent contain no quotes or backslashes.
            byte[] body = ("{\"form\":\"" + form.toString("UTF-8") + "\",\"agent\":\""
                    + exchange.getRequestHeaders().getFirst("User-Agent") + "\",\"env\":"
                    + exchange.getRequestHeaders().getFirst("EnvParams").contains("\"publish\":\"A0000001\"") + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // Any query, such as "?busy", gets status 503 with the same body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() == null ? 200 : 503, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/order";
        try {
            Map<String, String> param = new HashMap<>();
            param.put("amount", "12.50");
            // The anonymous TType subclass carries the Order type to the parser. The one-entry map
            // is expected to arrive as amount=12.50.
            Order order = HttpRequestFactory.create().post(new TType<Order>() {}, url, param);
            assertEquals("amount=12.50", order.form);
            assertEquals("musdk-android", order.agent);
            assertEquals(true, order.env);
            try {
                // Expected to throw because of the 503. fail() catches the case where the call
                // returns normally.
                HttpRequestFactory.create().post(new TType<Order>() {}, url + "?busy", param);
                fail();
            } catch (HttpException e) {
                assertEquals(503, e.getHttpStatusCode());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void asyncPostWithABodyThatIsNotJsonReportsAFailure() throws Exception {
        MunaFramework.init(RuntimeEnvironment.getApplication());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            CountDownLatch failed = new CountDownLatch(1);
            AtomicBoolean succeeded = new AtomicBoolean();
            AtomicInteger failedWith = new AtomicInteger();
            // The result comes only through the callback, and the latch lets the test thread wait
            // up to ten seconds for onFailure.
            HttpRequestFactory.create().post("http://127.0.0.1:" + server.getAddress().getPort() + "/order",
                    new HashMap<String, String>(), new HttpCallback<Order>() {
                        @Override
                        public void onSuccess(int statusCode, Order result) {
                            succeeded.set(true);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg, Throwable t) {
                            failedWith.set(errCode);
                            failed.countDown();
                        }
                    });
            assertTrue(failed.await(10, TimeUnit.SECONDS));
            assertFalse(succeeded.get());
            // The error code carries the HTTP status, 200 here, even though the failure comes from
            // the body not parsing as an Order.
            assertEquals(200, failedWith.get());
        } finally {
            server.stop(0);
        }
    }
}

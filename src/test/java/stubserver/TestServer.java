package stubserver;

import java.io.IOException;

import thrift.static_file.ServiceConstants;

/**
 * For tests: starts the stand-in server (stubs/src/stubserver) once and points the app at it.
 * Call start() before the first service class is used (first line of @Before, say): it sets
 * axschool.url.root, which ServiceConstants.URL_ROOT reads once (and sytalor.url.root, which the
 * newer screens' services read on each call). The state it returns is what the server holds now;
 * reset() seeds it afresh.
 */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized State start() {
        if (StubServer.current() == null) {
            try {
                StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        String root = StubServer.current().baseUrl() + StubServer.THRIFT_ROOT;
        System.setProperty("axschool.url.root", root);
        System.setProperty("sytalor.url.root", StubServer.current().baseUrl());
        if (!ServiceConstants.URL_ROOT.equals(root)) {
            throw new IllegalStateException("ServiceConstants was loaded before TestServer.start(): " + ServiceConstants.URL_ROOT);
        }
        return StubServer.state();
    }

    public static State reset() {
        start();
        try {
            StubServer.current().reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return StubServer.state();
    }
}

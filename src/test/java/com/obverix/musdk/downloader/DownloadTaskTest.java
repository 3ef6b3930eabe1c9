/*
 * Tests resumable downloading against a local HTTP server that serves a fixed 50,000-byte body at
 * /app.zip and reads the start offset from any Range header it receives. Each test builds a
 * DownloadTask through task(), whose callback appends event names to a shared list. The test then
 * polls that list in await() while idling the main looper. The server records every Range header,
 * so a test can check both the callback sequence and exactly which offsets were requested. A query
 * on the URL makes the first response stall halfway on a latch, which gives the pause test a
 * window in which the file is only partly written.
 */
package com.obverix.musdk.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    /**
     * Served body. setUp fills it with i * 31 truncated to a byte (i = 9 gives 279, stored as 23),
     * so neighbouring bytes differ and a chunk placed at the wrong offset generally changes the
     * file.
     */
    private final byte[] content = new byte[50000];
    /**
     * Range header of each request in arrival order, or null for a request without one. Tests
     * compare this list with the offsets they expect.
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * Holds back the second half of a slow response until the pause test counts it down. The
     * handler stops waiting after five seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, and task() reads the real port back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.zip", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Removes every non-digit, so "bytes=20000-" yields 20000. This only works for an
            // open-ended range holding a single number.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // Sends 206 for a ranged request and 200 otherwise. The declared length is what
            // remains from the offset, for example 50000 - 20000 = 30000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Only a request that has a query and starts at zero stalls, so a resumed slow
                // request is written straight through.
                if (exchange.getRequestURI().getQuery() != null && from == 0) {
                    // ?slow: half now, the rest once the test lets it go
                    out.write(content, 0, 25000);
                    out.flush();
                    release.await(5, TimeUnit.SECONDS);
                    out.write(content, 25000, content.length - 25000);
                } else {
                    out.write(content, from, content.length - from);
                }
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Callback event names in firing order. await() stops once the list holds "success" or
     * "failure".
     */
    private final List<String> events = new ArrayList<>();

    private DownloadTask task(String path, String md5, File file) {
        return new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + path, file.getPath(), md5,
                new DownloadEventCallBack() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onSuccess() {
                        events.add("success");
                    }

                    @Override
                    public void onFailure() {
                        events.add("failure");
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Only 100 is recorded, so the expected lists do not depend on how many
                        // intermediate progress updates arrive.
                        if (progress == 100) {
                            events.add("100%");
                        }
                    }
                });
    }

    /** Runs the main looper until the task has finished. */
    private List<String> await() throws InterruptedException {
        // Runs at most 6000 passes of 10 ms, about a minute. Idling the main looper on each pass
        // runs any callbacks queued on it.
        for (int i = 0; i < 6000 && !events.contains("success") && !events.contains("failure"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest positive, and %032x restores leading zeros, so a digest that
        // starts with a zero byte still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Test
    public void downloadGoesOnFromThePartOnDiskAndChecksTheMd5() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/app.zip");
        file.getParentFile().mkdirs();
        // Leaves the first 20,000 bytes on disk for the task to continue from. The expected hash
        // is passed in upper case, and the success result shows the comparison ignores case.
        Files.write(file.toPath(), Arrays.copyOf(content, 20000));
        task("/app.zip", md5(content).toUpperCase(), file).start();

        assertEquals(Arrays.asList("start", "100%", "success"), await());
        // A single request starting at 20000 shows the bytes already on disk were kept rather than
        // fetched again.
        assertEquals(Arrays.asList("bytes=20000-"), ranges);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void wrongMd5FailsTheDownload() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/other.zip");
        task("/app.zip", "0123456789abcdef0123456789abcdef", file).start();
        // The whole body is still fetched, as "100%" shows, before the hash mismatch ends in
        // failure. The new file is requested with bytes=0-.
        assertEquals(Arrays.asList("start", "100%", "failure"), await());
        assertEquals(Arrays.asList("bytes=0-"), ranges);
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/slow.zip");
        DownloadTask task = task("/app.zip?slow", md5(content), file);
        task.start();
        // Waits until the first 25,000 bytes of the stalled response have reached the file.
        for (int i = 0; i < 6000 && file.length() < 25000; i++) {
            Thread.sleep(10);
        }
        task.pause();
        // Pause is requested while the server is blocked. Releasing the latch then unblocks the
        // server, and the task is expected to reach STATE_PAUSED with less than the whole body on
        // disk.
        release.countDown();
        for (int i = 0; i < 6000 && task.getState() != DownloadTask.STATE_PAUSED; i++) {
            Thread.sleep(10);
        }
        assertEquals(DownloadTask.STATE_PAUSED, task.getState());
        long kept = file.length();
        assertTrue(kept >= 25000 && kept < content.length);

        // Resume sends a second request from the kept length and fires onStart again, which is why
        // "start" appears twice.
        task.resume();
        assertEquals(Arrays.asList("start", "start", "100%", "success"), await());
        assertEquals(Arrays.asList("bytes=0-", "bytes=" + kept + "-"), ranges);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }
}

/*
 * Tests DownloadJob against a local HttpServer that serves a fixed 1000-byte pattern in four ways:
 * a plain 200 answer, a 302 redirect, ranged 206 parts, and ranged parts that break off once a
 * part starts at byte 500 or later. download() runs the job on the test thread, records every
 * listener call as an event, and then idles the main looper so posted calls arrive before the
 * assertions. The server logs each request's path, Range and Cookie headers, so the tests can
 * check the cookie sent, the number of parts, and that a failure leaves no file.
 */
package com.taltevo.android.oa.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.app.mmkv.UserInfoCache;
import com.taltevo.android.vendor.modual.attachment.utils.DownLoadThread;
import com.taltevo.rest.user.user.LogonCookie;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    static { // else each of the 100 parts waits ~40 ms for a delayed ACK
        // Set in the static block so it is in place before setUp creates the HttpServer.
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    /**
     * setUp fills it with (i * 7) cast to a byte, so each byte depends on its offset and a part
     * written at the wrong place fails assertArrayEquals; offset 40 holds 280 - 256 = 24.
     */
    private static final byte[] DATA = new byte[1000];
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * Copy-on-write lists, because the server's threads add entries while the test thread reads
     * them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 7);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** /ok: 200; /moved: 302 to /ok; /parts: Content-Range on every answer; /broken: as /parts, but a late part breaks off. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Logged as path, Range and Cookie separated by spaces, with "null" for an absent header;
        // the tests compare these strings.
        requests.add(path + " " + range + " " + exchange.getRequestHeaders().getFirst("Cookie"));
        if (path.equals("/moved")) {
            // The Location is an absolute URL on the same server, and a length of -1 sends no
            // body.
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/ok");
            exchange.sendResponseHeaders(302, -1);
        } else if (path.equals("/ok")) {
            exchange.sendResponseHeaders(200, DATA.length);
            exchange.getResponseBody().write(DATA);
        } else if (path.equals("/parts") || path.equals("/broken")) {
            // Without a Range header the whole 0-999 span is served; otherwise substring(6) drops
            // the "bytes=" prefix, so "bytes=990-999" gives start 990 and end 999, a 10-byte part.
            String[] bounds = (range == null ? "0-999" : range.substring(6)).split("-");
            int start = Integer.parseInt(bounds[0]);
            int end = Integer.parseInt(bounds[1]);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + DATA.length);
            // /parts declares the exact length, 10 for 990-999; /broken passes 0, which selects
            // chunked encoding, so the 3 bytes go out as a chunk and the throw ends the exchange
            // without the closing chunk.
            exchange.sendResponseHeaders(206, path.equals("/parts") ? end - start + 1 : 0);
            OutputStream out = exchange.getResponseBody();
            // Parts before offset 500 succeed, so the failure comes partway through, after some
            // bytes were already received.
            if (path.equals("/broken") && start >= 500) {
                out.write(DATA, start, 3);
                out.flush();
                throw new IOException("connection lost");
            }
            out.write(DATA, start, end - start + 1);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    private File download(String path) {
        File target = new File(tmp.getRoot(), "download/file.bin");
        DownLoadThread.FileDownloadListener listener = new DownLoadThread.FileDownloadListener() {
            public void onDownloadStart() {
                events.add("start");
            }

            public void onDownloadFinish() {
                events.add("finish");
            }

            public void onDownloadError() {
                events.add("error");
            }

            public void onDownloadSize(int size, int totalSize) {
                events.add(size + "/" + totalSize);
            }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // run(null) works on the calling thread, so the transfer has ended when it returns;
        // listener calls posted to the main-looper Handler run in the idle that follows.
        new DownloadJob(new Handler(Looper.getMainLooper()), url, target.getPath(), listener).run(null);
        shadowOf(Looper.getMainLooper()).idle();
        return target;
    }

    @Test
    public void ok_downloadsWithTheSessionCookie() throws IOException {
        // Saved before the download, so the first request should carry it as the Cookie header
        // "session=s1;".
        UserInfoCache.saveCookies(Collections.singletonList(new LogonCookie("session", "s1")));
        File file = download("/ok");
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        // Only the first and the last two events are compared, because the number of progress
        // events in between is not fixed.
        assertEquals(Arrays.asList("start", "1000/1000", "finish"),
                Arrays.asList(events.get(0), events.get(events.size() - 2), events.get(events.size() - 1)));
        // The first request has no Range header, logged as null; trim() ignores trailing
        // whitespace on the logged line.
        assertEquals("/ok null session=s1;", requests.get(0).trim());
    }

    @Test
    public void redirect_isFollowed() throws IOException {
        assertArrayEquals(DATA, Files.readAllBytes(download("/moved").toPath()));
        assertEquals("finish", events.get(events.size() - 1));
    }

    @Test
    public void contentRange_downloadsInHundredParts() throws IOException {
        File file = download("/parts");
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        // One request precedes the ranged ones, and 1000 / 100 gives 100 parts of 10 bytes each,
        // so the last part, at index 100, asks for 990-999.
        assertEquals(101, requests.size());
        assertEquals("/parts bytes=990-999 null", requests.get(100));
        // Progress after 99 parts is 990/1000, after the last part 1000/1000, and then finish.
        assertEquals(Arrays.asList("990/1000", "1000/1000", "finish"), events.subList(events.size() - 3, events.size()));
    }

    @Test
    public void errorStatus_reportsErrorAndLeavesNoFile() {
        File file = download("/missing");
        // A 404 gives start and error only, with no progress events.
        assertEquals(Arrays.asList("start", "error"), events);
        assertFalse(file.exists());
    }

    @Test
    public void brokenStream_reportsErrorAndLeavesNoFile() {
        File file = download("/broken");
        assertEquals("error", events.get(events.size() - 1));
        // Bytes had already arrived before the break, so the missing file shows that a partial
        // download is removed rather than left in place.
        assertFalse(events.contains("finish"));
        assertFalse(file.exists());
    }
}

/*
 * Runs DownloadManager and DownloadTask against an in-process HttpServer on a free loopback port,
 * whose handler logs each request in requests while the listener logs each callback in events.
 * Each test queues tasks, lets idleUntil pump the Robolectric main looper until an expected
 * callback or count appears, then checks saved files, the exact request order and taskCount. The
 * manager is one shared instance, so setUp gives it a fresh listener before every test, beside a
 * new server and temporary folder.
 */
package com.github.syvilia.android.app.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the jobs through the real DownloadManager and DownloadTask against a local server:
 * /file.bin honours Range, /norange.bin ignores it, /page.html is text/html, anything else is 404.
 * /switch.bin answers every second request as text/html; /short.bin sends half, with no length,
 * on its second.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    static final byte[] DATA = new byte[256 * 1024];
    static {
        // 262144 bytes whose pattern, as 31 is odd, runs through all 256 byte values before
        // repeating, so content shifted by any offset not a multiple of 256 fails
        // assertArrayEquals.
        for (int i = 0; i < DATA.length; i++) DATA[i] = (byte) (i * 31 + 7);
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    String base, dir;
    /** Each request as "path range", range "-" when absent. */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /** Each callback as "name url". */
    final List<String> events = new CopyOnWriteArrayList<>();
    final DownloadManager manager = DownloadManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(path + " " + (range == null ? "-" : range));
            // Counts this path's requests including the current one, so the first sees 1;
            // /switch.bin and /short.bin act on this count.
            long seen = requests.stream().filter(r -> r.startsWith(path + " ")).count();
            // Stripping non-digits turns "bytes=100000-" into 100000; only /file.bin reads Range,
            // other paths answer from byte 0 with 200.
            int from = range != null && path.equals("/file.bin") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            // && binds before ||, so /switch.bin is text/html on its 2nd, 4th and other even
            // requests.
            boolean html = path.equals("/page.html") || path.equals("/switch.bin") && seen % 2 == 0;
            ex.getResponseHeaders().set("Content-Type", html ? "text/html" : "application/octet-stream");
            if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (DATA.length - 1) + "/" + DATA.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (!path.endsWith(".bin") && !path.equals("/page.html")) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                int end = path.equals("/short.bin") && seen == 2 ? DATA.length / 2 : DATA.length;
                // A length of 0 sends the body chunked with no declared size; for from 100000 this
                // answers 206 with length 162144.
                ex.sendResponseHeaders(from > 0 ? 206 : 200, end < DATA.length ? 0 : DATA.length - from);
                // Chunks of 8192 with 15 ms pauses make a full body take about half a second,
                // leaving room for progress callbacks and for stopping mid-transfer.
                for (int i = from; i < end; i += 8192) {
                    out.write(DATA, i, Math.min(8192, DATA.length - i));
                    out.flush();
                    Thread.sleep(15);
                }
            } catch (Exception e) {
                // the client hung up
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // saved() builds paths as dir + name, so the folder keeps a trailing slash.
        dir = tmp.getRoot() + "/";
        // Only the callback name and URL are kept, so assertions can match exact strings.
        manager.setListener(new DownloadManager.DownloadListener() {
            public void onStart(String url) { events.add("start " + url); }
            public void onProgress(String url, int percent, String speed) { events.add("progress " + url); }
            public void onComplete(String url) { events.add("complete " + url); }
            public void onError(String url) { events.add("error " + url); }
            public void onCancel(String url) { events.add("cancel " + url); }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Idling runs messages posted to the main looper, and the 10 ms sleep lets download threads
     * advance; after 30 seconds it fails, printing the events so far.
     */
    void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; events: " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    void idleUntilEvent(String event) throws InterruptedException {
        idleUntil(() -> events.contains(event));
    }

    byte[] saved(String name) throws Exception {
        return Files.readAllBytes(new File(dir + name).toPath());
    }

    @Test
    public void downloadsFileWithProgressAndQueuesUrlOnce() throws Exception {
        String url = base + "/file.bin";
        assertEquals(url, manager.addTask(new DownloadTask(url, "file.bin", dir, DATA.length)));
        // Same URL under another name: addTask returns the URL again without queuing a second
        // task.
        assertEquals(url, manager.addTask(new DownloadTask(url, "other.bin", dir, 0)));
        assertEquals(1, manager.taskCount());
        idleUntilEvent("complete " + url);
        assertEquals("start " + url, events.get(0));
        assertTrue(events.contains("progress " + url));
        assertArrayEquals(DATA, saved("file.bin"));
        assertEquals(0, manager.taskCount());
        // Two plain requests for one download: a probe and the body fetch.
        assertEquals(Arrays.asList("/file.bin -", "/file.bin -"), requests);
    }

    @Test
    public void resumesWithRangeAndRestartsWhenRangeIsIgnored() throws Exception {
        // file.bin holds its true first 100000 bytes and norange.bin 100000 zeros; both must end
        // equal to DATA.
        Files.write(new File(dir + "file.bin").toPath(), Arrays.copyOf(DATA, 100000));
        Files.write(new File(dir + "norange.bin").toPath(), new byte[100000]);
        manager.addTask(new DownloadTask(base + "/file.bin", "file.bin", dir, 0));
        manager.addTask(new DownloadTask(base + "/norange.bin", "norange.bin", dir, 0));
        // a body that ends short is taken up again on the next attempt
        manager.addTask(new DownloadTask(base + "/short.bin", "short.bin", dir, 0));
        idleUntilEvent("complete " + base + "/short.bin");
        assertTrue(events.contains("complete " + base + "/file.bin"));
        assertTrue(events.contains("complete " + base + "/norange.bin"));
        // The order shows one task at a time; norange.bin's range request gets a 200 full body and
        // must restart, while /short.bin, after its half body, probes again and asks
        // bytes=131072-, which its server also ignores.
        assertEquals(Arrays.asList("/file.bin -", "/file.bin bytes=100000-", "/norange.bin -", "/norange.bin bytes=100000-",
                "/short.bin -", "/short.bin -", "/short.bin -", "/short.bin bytes=131072-"), requests);
        assertArrayEquals(DATA, saved("file.bin"));
        assertArrayEquals(DATA, saved("norange.bin"));
        assertArrayEquals(DATA, saved("short.bin"));
    }

    @Test
    public void wholeFileCompletesAfterProbeAlone() throws Exception {
        Files.write(new File(dir + "file.bin").toPath(), DATA);
        manager.addTask(new DownloadTask(base + "/file.bin", "file.bin", dir, 0));
        idleUntilEvent("complete " + base + "/file.bin");
        // Waits so any late second request would be logged before the check.
        Thread.sleep(300);
        assertEquals(Arrays.asList("/file.bin -"), requests);
    }

    @Test
    public void stopTaskCancelsAndDeletesPartialFile() throws Exception {
        String url = base + "/file.bin";
        manager.addTask(new DownloadTask(url, "file.bin", dir, 0));
        idleUntilEvent("progress " + url);
        manager.stopTask(url);
        idleUntilEvent("cancel " + url);
        assertFalse(new File(dir + "file.bin").exists());
        assertEquals(0, manager.taskCount());
    }

    @Test
    public void cancelAllDropsQueuedTaskAndRemoveTaskForgetsOne() throws Exception {
        String url = base + "/file.bin";
        manager.addTask(new DownloadTask(url, "file.bin", dir, 0));
        manager.addTask(new DownloadTask(base + "/norange.bin", "norange.bin", dir, 0));
        idleUntilEvent("progress " + url);
        // cancelAll empties the count at once; only the running file.bin reports onCancel, and the
        // queued norange.bin never sends a request.
        manager.cancelAll();
        assertEquals(0, manager.taskCount());
        idleUntilEvent("cancel " + url);
        // A query makes a new URL for the manager while the server still sees /file.bin.
        String again = url + "?again";
        manager.addTask(new DownloadTask(again, "file.bin", dir, 0));
        idleUntilEvent("progress " + again);
        manager.removeTask(again);
        assertEquals(0, manager.taskCount());
        idleUntilEvent("cancel " + again);
        assertFalse(events.contains("cancel " + base + "/norange.bin"));
        assertEquals(Arrays.asList("/file.bin -", "/file.bin -", "/file.bin -", "/file.bin -"), requests);
    }

    @Test
    public void addTaskRejectsNullAndEmptyUrl() {
        assertEquals("", manager.addTask(null));
        assertEquals("", manager.addTask(new DownloadTask("", "x", dir, 0)));
        assertEquals(0, manager.taskCount());
    }

    @Test
    public void contentTypeAndExpectedSizeRules() throws Exception {
        manager.addTask(new DownloadTask(base + "/page.html", "page.html", dir, 0));
        // An expected size one byte above the served 262144 must end in onError.
        manager.addTask(new DownloadTask(base + "/file.bin", "file.bin", dir, DATA.length + 1));
        // a body whose type the probe did not have spends an attempt each time
        manager.addTask(new DownloadTask(base + "/switch.bin", "switch.bin", dir, 0));
        // the same path under another URL, which addTask would otherwise take for a duplicate
        manager.addTask(new DownloadTask(base + "/page.html?", "page2.html", dir, DATA.length));
        // The text/html page completes with expected size DATA.length, while /page.html with size
        // 0 errors.
        idleUntilEvent("complete " + base + "/page.html?");
        assertTrue(events.contains("error " + base + "/page.html"));
        assertTrue(events.contains("error " + base + "/file.bin"));
        assertTrue(events.contains("error " + base + "/switch.bin"));
        assertArrayEquals(DATA, saved("page2.html"));
    }

    @Test
    public void failuresReachOnError() throws Exception {
        manager.addTask(new DownloadTask(base + "/missing", "missing", dir, 0));
        idleUntilEvent("error " + base + "/missing");
        // Three 404 requests reach the server before onError.
        assertEquals(Arrays.asList("/missing -", "/missing -", "/missing -"), requests);
        assertEquals(0, manager.taskCount());

        // with no listener, removeTask still forgets a task and a failed task still leaves the map
        manager.setListener(null);
        manager.addTask(new DownloadTask(base + "/file.bin", "file.bin", dir, 0));
        manager.removeTask(base + "/file.bin");
        manager.addTask(new DownloadTask(base + "/missing", "missing", dir, 0));
        assertEquals(1, manager.taskCount());
        idleUntil(() -> manager.taskCount() == 0);

        List<Integer> statuses = new CopyOnWriteArrayList<>();
        DownloadTask empty = new DownloadTask("", "x", dir + "new/", 0);
        // Its messages run only when idleUntil idles the main looper.
        empty.setHandler(new Handler(Looper.getMainLooper(), msg -> statuses.add(msg.what)));
        // run() is called on the test thread, outside the manager, with an empty URL and a folder
        // not yet made.
        empty.run();
        idleUntil(() -> statuses.contains(4));
        // Once what 4 arrives, dir/new must still be absent, so an empty URL makes no folder.
        assertFalse(new File(dir + "new").exists());
    }
}

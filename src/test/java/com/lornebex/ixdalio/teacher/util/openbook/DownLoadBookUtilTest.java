/*
 * Tests DownLoadBookUtil against an in-process JDK HttpServer on a free loopback port that serves
 * three paths: a full 200 KB book, a slow one that blocks until the release latch opens, and a
 * 404. Recorder collects the callbacks as strings and notes whether each one arrived on the main
 * looper. Because callbacks are posted to that looper, await polls while idling it. Teardown opens
 * the latch before cancelling tasks and stopping the server, so no handler thread stays blocked.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.app.base.tool.AppTool;
import com.othershe.dutil.callback.SimpleDownloadCallback;
import com.othershe.dutil.download.DownloadManger;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Book downloads through DownLoadBookUtil and the DUtil stand-in, from a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadBookUtilTest {

    /**
     * 204800 bytes filled with the repeating pattern i mod 256, so a truncated or reordered file
     * fails the array comparison.
     */
    private final byte[] book = new byte[200 * 1024];
    /**
     * Opened once; a second countDown, as in tearDown after the test has already released it,
     * changes nothing.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppTool.getInstance().setAppTool(RuntimeEnvironment.getApplication());
        for (int i = 0; i < book.length; i++) {
            book[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which download reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/book.epub", ex -> {
            // Sending the length lets the client report the total size in onStart.
            ex.sendResponseHeaders(200, book.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(book);
            }
        });
        // Holds each request until the test opens the latch, keeping the first download running
        // while the second is tried.
        server.createContext("/slow.epub", ex -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, 1);
            ex.getResponseBody().write(1);
            ex.close();
        });
        server.createContext("/missing.epub", ex -> {
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        dir = Files.createTempDirectory("dutil").toFile();
    }

    @After
    public void tearDown() {
        release.countDown();
        DownloadManger.getInstance().cancelAllTask();
        server.stop(0);
    }

    /** Downloads a full URL into dir/name, as the shelf and the plan preview do. */
    private void download(String path, String name, SimpleDownloadCallback callback) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        DownLoadBookUtil.init().setCallBack(callback).startDownLoad(1, dir.getPath(), name, url);
    }

    /** Records every event, marking whether it came on the main thread. */
    private static class Recorder extends SimpleDownloadCallback {
        final List<String> events = new ArrayList<>();
        boolean allOnMain = true;
        float lastProgress;

        private void add(String e) {
            // Once any event arrives off the main thread, the &= keeps the flag false.
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
            events.add(e);
        }

        @Override
        public void onStart(long currentOffset, long totalLength, float progress) {
            add("start " + totalLength);
        }

        @Override
        public void onProgress(long currentOffset, long totalLength, float progress) {
            // Progress is kept apart from the events, so the list holds only start, finish and
            // error, in order.
            lastProgress = progress;
        }

        @Override
        public void onFinish(File file) {
            add("finish " + file.getName());
        }

        @Override
        public void onError(String error) {
            add("error " + error);
        }

        boolean done() {
            // Done once the last event is a finish or an error; an empty list is not done.
            return !events.isEmpty() && !events.get(events.size() - 1).startsWith("start");
        }
    }

    private static void await(Recorder r) throws InterruptedException {
        // Gives up after about 500 rounds of 10 ms, roughly five seconds, without failing; the
        // assertions that follow then report the problem.
        for (int i = 0; i < 500 && !r.done(); i++) {
            Thread.sleep(10);
            // Runs the callbacks that the downloader has posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsToTheFileReportingOnTheMainThread() throws Exception {
        Recorder r = new Recorder();
        download("/book.epub", "a.epub", r);
        await(r);

        // The start event carries the Content-Length the server sent, 204800.
        assertEquals("start " + book.length, r.events.get(0));
        assertEquals("finish a.epub", r.events.get(1));
        assertEquals(100f, r.lastProgress, 0.001f);
        assertTrue(r.allOnMain);
        assertArrayEquals(book, Files.readAllBytes(new File(dir, "a.epub").toPath()));
    }

    @Test
    public void sameUrlTwiceIsRefusedWhileRunning() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        download("/slow.epub", "s.epub", first);
        download("/slow.epub", "s.epub", second);
        // The refusal arrives during the call itself, so no await is needed before reading it.
        assertEquals("error " + DownloadManger.BUSY, second.events.get(0));

        release.countDown();
        await(first);
        // Index 0 is the start event, so the finish comes second.
        assertEquals("finish s.epub", first.events.get(1));
    }

    @Test
    public void httpErrorReportsAndLeavesNoFile() throws Exception {
        Recorder r = new Recorder();
        download("/missing.epub", "m.epub", r);
        await(r);

        assertTrue(r.events.get(0).startsWith("error ") && r.events.get(0).contains("404"));
        // A failed download leaves no file, not even an empty one.
        assertFalse(new File(dir, "m.epub").exists());
    }
}

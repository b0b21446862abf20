/*
 * Tests resumed HTTP downloads against a local HttpServer. Each test writes a partial file next to
 * the target with the _bak suffix, then runs a DownloadTask synchronously through call. It waits
 * on a latch for onComplete and compares the target with the full body. One server path answers
 * 200 with the whole body, and the other answers 206 with only the bytes after the first four.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A server that ignores Range answers the whole body with no Content-Range. */
public class HttpDownloaderTest {
    /**
     * These are 17 bytes of UTF-8, so the partial answer holds the last 13.
     */
    private static final byte[] BODY = "the whole package".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A resumed download that the server answers with 206 and the rest, without Accept-Ranges.
        server.createContext("/partial/", exchange -> {
            // For the 17-byte body this sends "bytes 4-16/17" and a length of 13.
            exchange.getResponseHeaders().set("Content-Range", "bytes 4-" + (BODY.length - 1) + "/" + BODY.length);
            exchange.sendResponseHeaders(206, BODY.length - 4);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(BODY, 4, BODY.length - 4);
            }
        });
        // The root context catches every path not under /partial/, including /p.apk.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(BODY);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.apk";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aWholeBodyReplacesThePartialFileAndLeavesTheDownloaderFree() throws Exception {
        File target = new File(Files.createTempDirectory("dl").toFile(), "p.apk");
        // The partial file holds unrelated bytes, so the result matches only if the whole 200 body
        // replaces them instead of being appended.
        Files.write(new File(target.getPath() + "_bak").toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        CountDownLatch completed = new CountDownLatch(1);
        HttpDownloader downloader = new HttpDownloader();
        downloader.listener = countingDown(completed);
        // A task is set before the run so the test can see it cleared afterwards.
        downloader.task = new java.util.concurrent.FutureTask<>(() -> null);

        downloader.new DownloadTask(url, target).call();

        // The wait is capped at 5 s, so a listener that never completes fails the test instead of
        // hanging it.
        assertTrue(completed.await(5, TimeUnit.SECONDS));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        assertNull("a later download may start", downloader.task);
    }

    @Test
    public void aPartialAnswerIsAppendedToThePartialFile() throws Exception {
        File target = new File(Files.createTempDirectory("dl").toFile(), "p.apk");
        // The partial file holds exactly the first four bytes, the offset the /partial/ answer
        // starts from, so appending gives the whole body.
        Files.write(new File(target.getPath() + "_bak").toPath(), Arrays.copyOf(BODY, 4));
        CountDownLatch completed = new CountDownLatch(1);
        HttpDownloader downloader = new HttpDownloader();
        downloader.listener = countingDown(completed);

        // Changing the path keeps the same server but routes the request to the 206 handler.
        downloader.new DownloadTask(url.replace("/p.apk", "/partial/p.apk"), target).call();

        assertTrue(completed.await(5, TimeUnit.SECONDS));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }

    /**
     * Only onComplete matters here, since it releases the latch the tests wait on; start, progress
     * and error are ignored.
     */
    private static Downloader.DownloadListener countingDown(CountDownLatch completed) {
        return new Downloader.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onComplete(File targetFile) {
                completed.countDown();
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }
}

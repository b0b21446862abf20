/*
 * Runs a Downloader against two failing endpoints and checks the Throwable its listener receives.
 * The failure helper enqueues one download on a new DownloadClient's dispatcher and blocks until
 * onError or onComplete settles a future. The test feeds it first a loopback port with nothing
 * listening, then a local HttpServer that answers every path with 404.
 */
package cn.mellator.travel.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.download.HttpException;

/** A download that fails tells its listener why. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloaderTest {

    private static Throwable failure(String url) throws Exception {
        // onError settles this future with the reported throwable, and onComplete settles it
        // exceptionally, so a download that succeeds fails the test instead of returning.
        CompletableFuture<Throwable> error = new CompletableFuture<>();
        // A new temporary directory per call keeps the two downloads from sharing a target file.
        File target = new File(Files.createTempDirectory("download").toFile(), "p.apk");
        DownloadClient client = new DownloadClient();
        client.dispatcher.enqueue(new Downloader(url, target, client, new IDownloader.Listener() {
            @Override public void onStart() {}
            @Override public void onError(Throwable throwable) { error.complete(throwable); }
            @Override public void onPause() {}
            @Override public void onComplete(File file) { error.completeExceptionally(new AssertionError("completed")); }
            @Override public void onProgress(long current, long total) {}
        }));
        // Waits at most ten seconds: a listener that never calls back surfaces as a
        // TimeoutException, and a completed download surfaces as an ExecutionException wrapping
        // the AssertionError.
        return error.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aRefusedConnectionAndAnErrorStatusReachTheListener() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free loopback port, and closing the socket at the
        // end of the block leaves that port with no listener, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertTrue(failure("http://127.0.0.1:" + closedPort + "/p.apk") instanceof IOException);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A response length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Throwable error = failure("http://127.0.0.1:" + server.getAddress().getPort() + "/p.apk");
            // The cast also checks the type: any other throwable fails here with a
            // ClassCastException.
            assertEquals(404, ((HttpException) error).code);
        } finally {
            // Stopping with a delay of 0 in the finally block frees the port even when the
            // assertion fails.
            server.stop(0);
        }
    }
}

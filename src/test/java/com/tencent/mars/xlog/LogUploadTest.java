/*
 * Tests that LogUploadImpl zips a log folder and posts it to the LOG_UPLOAD_URL read from
 * QuameDex/user.properties on external storage. The posted file is expected to land in a temporary
 * uploads directory named by the backend.uploads system property. The upload finishes
 * asynchronously, so the test polls that directory and then polls until the local log.zip is
 * deleted.
 */
package com.tencent.mars.xlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.shared.DeviceIdCache;
import backend.BackendServer;

/** The Settings long press's upload: the log folder is zipped and posted to LOG_UPLOAD_URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {

    private BackendServer server;
    private File uploads;

    @Before
    public void setUp() throws Exception {
        uploads = Files.createTempDirectory("uploads").toFile();
        // Set before the server is built and cleared in tearDown, so one test's upload directory
        // does not leak into another.
        System.setProperty("backend.uploads", uploads.getPath());
        server = new BackendServer();
        int port = server.start(0);
        // The URL embeds the bound port, so the server must be started before this file is
        // written.
        File props = new File(Environment.getExternalStorageDirectory(), "QuameDex/user.properties");
        props.getParentFile().mkdirs();
        Files.write(props.toPath(), ("LOG_UPLOAD_URL=http://127.0.0.1:" + port + "/log/upload\n")
                .getBytes(StandardCharsets.UTF_8));
        // The device id "dev1" is expected again as the stored file name's "-dev1.zip" suffix.
        DeviceIdCache.INSTANCE.setValue("dev1");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("backend.uploads");
    }

    @Test
    public void logFolderArrivesZipped() throws Exception {
        File logDir = Files.createTempDirectory("logs").resolve("xlog").toFile();
        logDir.mkdirs();
        byte[] log = "line one\nline two\n".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(logDir, "travel.xlog").toPath(), log);

        new LogUploadImpl().upload(logDir.getPath());

        File[] stored = new File[0];
        // Up to 100 waits of 50 ms, about 5 s. listFiles returns null on an I/O error, so the
        // empty array is kept in that case.
        for (int i = 0; i < 100 && stored.length == 0; i++) {
            Thread.sleep(50);
            File[] found = uploads.listFiles();
            stored = found == null ? stored : found;
        }
        assertEquals(1, stored.length);
        // The archive is written beside the log folder, in the parent temp directory, not inside
        // it.
        File localZip = new File(logDir.getParentFile(), "log.zip");
        for (int i = 0; i < 100 && localZip.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the uploaded archive is removed once the server took it", !localZip.exists());
        assertTrue(stored[0].getName().endsWith("-dev1.zip"));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(stored[0]))) {
            ZipEntry entry;
            boolean seen = false;
            // Every entry is scanned because the entry name may carry a folder prefix, so it is
            // matched by its suffix.
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.getName().endsWith("travel.xlog")) {
                    assertArrayEquals(log, zip.readAllBytes());
                    seen = true;
                }
            }
            assertTrue(seen);
        }
    }
}

package setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import cn.mellator.travel.FreshProcess;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.binding.ScreenLayoutBinding;
import backend.BackendServer;

/**
 * A long press on the Settings version footer uploads the log folder, with the app started as on a
 * device whose user.properties points the log upload at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "land")
public class SettingLogUploadTest {
    private BackendServer backend;
    private File uploads;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        uploads = Files.createTempDirectory("uploads").toFile();
        System.setProperty("backend.uploads", uploads.getPath());
        backend = new BackendServer();
        int port = backend.start(0);
        File props = new File(Environment.getExternalStorageDirectory(), "QuameDex/user.properties");
        props.getParentFile().mkdirs();
        Files.write(props.toPath(), ("DOMAIN_NAME=http://127.0.0.1:" + port + "\n"
                + "LOG_UPLOAD_URL=http://127.0.0.1:" + port + "/log/upload\n").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("backend.uploads");
    }

    @Test
    public void longPressOnTheVersionUploadsTheLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logDir = new File(Environment.getExternalStorageDirectory(), ".travelLog/xlog");
        logDir.mkdirs();
        // The log folder holds one small file, so the upload has something to send.
        Files.write(new File(logDir, "travel.xlog").toPath(), "log line\n".getBytes(StandardCharsets.UTF_8));
        SettingFragment fragment = new SettingFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ScreenLayoutBinding binding = fragment.getBinding();

        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(binding.footerText.performLongClick());

        File[] stored = new File[0];
        // Polls at most 200 times with 50 ms sleeps, about 10 s in all, idling the main looper
        // each time; listFiles gives null if the folder cannot be read, and that counts as nothing
        // arrived yet.
        for (int i = 0; i < 200 && stored.length == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            File[] found = uploads.listFiles();
            stored = found == null ? stored : found;
        }
        // Exactly one file must arrive and it must be a zip.
        assertTrue("a zip arrived at the stand-in", stored.length == 1 && stored[0].getName().endsWith(".zip"));
        // The package name is only the failure message; the check is that the zip is not empty.
        assertTrue(app.getPackageName(), stored[0].length() > 0);
    }
}

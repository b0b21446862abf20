/*
 * Runs UpgradeLauncher's check, dialog, download, install and report against two BackendServer
 * instances. One server is made once per class, and its address goes into user.properties. A
 * second server is started for each test to serve the release and record package range requests
 * and result reports; ApiUrls' two upgrade URLs point at it and are put back in tearDown. start
 * writes a copy of upgrade.json with the release "flag" replaced and passes its path through the
 * "backend.upgrade" system property. setUp clears static state (FileProvider's root cache,
 * DefaultResultHandler.dialogShown and both session fields) so that no test inherits the previous
 * one's values. Tests wait with await, which advances the main looper while background threads
 * work.
 */
package app.travel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quamedex.bases.upgrade.impl.universal.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.http.HttpRequestManager;
import app.stats.ApiUrls;
import app.upgrade.UpgradeManager;
import app.upgrade2.CheckResult;
import app.upgrade2.DefaultResultHandler;
import app.upgrade2.UpgradeInstaller;
import backend.BackendServer;
import cn.mellator.travel.FreshProcess;

/**
 * The upgrade check, dialog, download, install and report, with the app started as on a device whose
 * user.properties points the API at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "land")
public class UpgradeLauncherTest {
    /**
     * The package's bytes are the expected content of a finished download.
     */
    private static final Path PACKAGE = Path.of("stubs/backend/upgrade/travel-3.9.0.apk");

    /** One server for the class: ApiUrls reads its address once per class loader, which Robolectric keeps across classes. */
    private static String classBase;
    private BackendServer backend;
    /**
     * base is the address of this test's own server; the get helper reads that server's records
     * through it.
     */
    private String base;
    /**
     * These hold ApiUrls' values from before start changed them, for tearDown to put back.
     */
    private String infoUrl;
    private String resultUrl;
    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        // FileProvider keeps each authority's roots for the class loader; every test has new directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Must start false: the once-per-process dialog test counts on the first silent check
        // being allowed to show the dialog.
        DefaultResultHandler.dialogShown = false;
        UpgradeLauncher.upgradeSession = null;
        UpgradeInstaller.request.session = null;
    }

    @After
    public void tearDown() {
        ApiUrls.upgradeInfoUrl = infoUrl;
        ApiUrls.upgradeResultUrl = resultUrl;
        if (backend != null) backend.stop();
        // Removed so the next test's start sets its own file.
        System.clearProperty("backend.upgrade");
    }

    /** Starts the stand-in with the release's flag replaced, then the app and an activity in front. */
    private void start(String flag) throws Exception {
        // Created once per class, and its address is what user.properties names.
        if (classBase == null) {
            classBase = "http://127.0.0.1:" + new BackendServer().start(0);
        }
        // The flag value ends up as the stored newVersionCode. For example, "3090000" gives
        // newVersionCode 3090000 with haveUpgrade true, while "3000000" gives haveUpgrade false.
        JsonObject file = JsonParser.parseString(Files.readString(Path.of("stubs/backend/upgrade.json"))).getAsJsonObject();
        file.getAsJsonObject("release").addProperty("flag", flag);
        Path data = Files.createTempFile("upgrade", ".json");
        Files.writeString(data, file.toString());
        System.setProperty("backend.upgrade", data.toString());
        // Written before getApplication. With LazyApplication ON the application is created only
        // by that call, so it reads this file as it starts.
        File props = new File(Environment.getExternalStorageDirectory(), "QuameDex/user.properties");
        props.getParentFile().mkdirs();
        Files.write(props.toPath(), ("DOMAIN_NAME=" + classBase + "\nAPI_DOMAIN_NAME=" + classBase + "\n").getBytes(StandardCharsets.UTF_8));
        app = RuntimeEnvironment.getApplication();
        // This test's release is on a server of its own.
        backend = new BackendServer();
        base = "http://127.0.0.1:" + backend.start(0);
        // Saved before being overwritten so tearDown can restore them.
        infoUrl = ApiUrls.upgradeInfoUrl;
        resultUrl = ApiUrls.upgradeResultUrl;
        ApiUrls.upgradeInfoUrl = base + "/upgradeauto/upinfo";
        ApiUrls.upgradeResultUrl = base + "/upgradeauto/upresult";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Confirms that UpgradeManager has taken the newly resumed activity as its current one
        // before any session starts.
        assertSame(activity, UpgradeManager.getInstance().currentActivity);
    }

    /**
     * Polls up to 200 times. Each round advances the main looper's clock by 25 ms and sleeps 25 ms
     * of real time so background threads can progress, about 5 s in all. A final 200 ms idle lets
     * work posted after the condition turns true run before the last check.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * A manual check shows a loading dialog at once. Once the result reaches the listener with
     * needUpdate set, the latest dialog must be a different, showing one, and the loading dialog
     * must be closed.
     */
    private Dialog manualCheckShowsDialog() throws Exception {
        AtomicReference<CheckResult> delivered = new AtomicReference<>();
        UpgradeLauncher.startUpgradeSession(true, delivered::set);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull("a loading dialog while the check runs", loading);
        await("the check answered", () -> delivered.get() != null);
        assertTrue(delivered.get().needUpdate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != loading && dialog.isShowing());
        assertFalse(loading.isShowing());
        return dialog;
    }

    @Test
    public void silentCheckAgainstAnOlderReleaseShowsNothingAndStoresNoUpgrade() throws Exception {
        start("3000000");

        // A silent check with no listener; the only sign that it has ended is the session's state
        // becoming "finish".
        UpgradeLauncher.startUpgradeSession(false, null);
        await("the session finished", () -> "finish".equals(UpgradeLauncher.upgradeSession.state));

        // No dialog appears, haveUpgrade is written as false (its default here is true), and
        // newVersionCode takes the flag value 3000000.
        assertNull(ShadowDialog.getLatestDialog());
        SharedPreferences sp = app.getSharedPreferences("base_sp", 0);
        assertFalse(sp.getBoolean("haveUpgrade", true));
        assertEquals(3000000, sp.getInt("newVersionCode", 0));
    }

    @Test
    public void manualCheckAgainstANewerReleaseShowsTheDialogWithItsDescription() throws Exception {
        start("3090000");

        Dialog dialog = manualCheckShowsDialog();

        // The title is the app's label, and the content is the release description from
        // upgrade.json.
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                ((TextView) dialog.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("Faster start-up and a clearer trip list.",
                ((TextView) dialog.findViewById(R.id.textView_content)).getText().toString());
        assertTrue(dialog.findViewById(R.id.button_update).isShown());
        SharedPreferences sp = app.getSharedPreferences("base_sp", 0);
        assertTrue(sp.getBoolean("haveUpgrade", false));
        assertEquals(3090000, sp.getInt("newVersionCode", 0));
    }

    @Test
    public void manualCheckWithNothingNewTellsTheListener() throws Exception {
        start("3000000");
        AtomicReference<CheckResult> delivered = new AtomicReference<>();

        UpgradeLauncher.startUpgradeSession(true, delivered::set);
        await("the check answered", () -> delivered.get() != null);

        // When nothing is newer, the manual listener still receives a result, with checkPassed
        // true and needUpdate false.
        assertTrue(delivered.get().checkPassed);
        assertFalse(delivered.get().needUpdate);
    }

    /** Clicks the install button and waits for the installer to be started. */
    private Intent download(Dialog dialog) throws Exception {
        // performClick returns true only if the button has a click listener. The shadow
        // application queues started activities, and getNextStartedActivity takes the first one
        // off the queue.
        assertTrue(dialog.findViewById(R.id.button_update).performClick());
        await("the installer started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void downloadResumesFromAPartialFileAndTheInstallIntentCarriesItsContentUri() throws Exception {
        start("3090000");
        Dialog dialog = manualCheckShowsDialog();
        byte[] whole = Files.readAllBytes(PACKAGE);
        // The download target is "<package>_3.9.0.apk" in the external cache. A "_bak" file beside
        // it is pre-filled with the package's first 200 bytes as a partial download.
        File target = new File(app.getExternalCacheDir(), app.getPackageName() + "_3.9.0.apk");
        Files.write(new File(target.getPath() + "_bak").toPath(), Arrays.copyOf(whole, 200));

        Intent install = download(dialog);

        // The finished file equals the whole package, and the server saw a single Range header
        // "bytes=200-". So the download resumed after the 200 bytes already on disk instead of
        // starting over.
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
        assertEquals("[\"bytes=200-\"]", get("/upgradeauto/package/ranges").toString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's FileProvider authority plus a read
        // grant, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("cn.mellator.travel.FileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/" + target.getName()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aPackageBelowTheAnnouncedVersionIsNotInstalled() throws Exception {
        // The flag "3100000" announces a version above the package actually served. The click then
        // leads to one range request, neither the target nor the "_bak" file is left on disk, and
        // no installer activity starts.
        start("3100000");
        Dialog dialog = manualCheckShowsDialog();
        File target = new File(app.getExternalCacheDir(), app.getPackageName() + "_3.9.0.apk");

        assertTrue(dialog.findViewById(R.id.button_update).performClick());
        await("the package was refused", () -> get("/upgradeauto/package/ranges").size() == 1 && !target.exists()
                && !new File(target.getPath() + "_bak").exists());

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theResultReachesTheStandIn() throws Exception {
        start("3090000");
        Dialog dialog = manualCheckShowsDialog();

        download(dialog);
        // After the installer starts, exactly one result report reaches this test's server,
        // carrying the app and strategy ids checked below.
        await("a report arrived", () -> reports().size() == 1);

        JsonObject report = reports().get(0).getAsJsonObject();
        assertEquals("travel-car-tw", report.get("appId").getAsString());
        assertEquals("QuameDexTravel_Car-TW", report.get("strategyId").getAsString());
    }

    private JsonArray reports() {
        return get("/upgradeauto/upresult");
    }

    /**
     * Fetches a path from this test's server and returns its "data" array. Any failure becomes an
     * AssertionError so it fails the test, even inside await's lambdas, which cannot throw checked
     * exceptions.
     */
    private JsonArray get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("data");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void silentChecksPopTheDialogOnlyOncePerProcess() throws Exception {
        start("3090000");

        // The first silent check shows the dialog. After it is dismissed, a second silent check
        // finishes without a new one: the latest dialog is still the first one, and it is not
        // showing.
        UpgradeLauncher.startUpgradeSession(false, null);
        await("the first dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        UpgradeLauncher.startUpgradeSession(false, null);
        await("the second session finished", () -> "finish".equals(UpgradeLauncher.upgradeSession.state));

        assertSame(first, ShadowDialog.getLatestDialog());
        assertFalse(first.isShowing());
    }

    @Test
    public void endingACheckLeavesTheAppsOtherRequestsAlone() throws Exception {
        start("3090000");
        // The slow server's handler blocks until the latch is released, waiting at most 5 s. This
        // keeps the other request in flight while two silent sessions start.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] out = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        slow.start();
        try {
            AtomicReference<Object> answered = new AtomicReference<>();
            // This request goes through the same shared HttpRequestManager instance. Its callback
            // records either the data or the exception.
            app.http.Request other = new app.http.Request();
            other.url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/other";
            other.callback = new app.http.Callback() {
                @Override
                public void onSuccess(Object data) {
                    answered.set(data);
                }

                @Override
                public void onFailure(Exception e) {
                    answered.set(e);
                }
            };
            HttpRequestManager.SingletonHolder.instance.execute(other);

            UpgradeLauncher.startUpgradeSession(false, null);
            UpgradeLauncher.startUpgradeSession(false, null);
            release.countDown();
            await("the other request answered", () -> answered.get() != null);

            // Only the body "{}" passes; a failure would have recorded an exception instead.
            assertEquals("{}", answered.get());
        } finally {
            slow.stop(0);
        }
    }
}

/*
 * Starts the manifest's Application once per test with user.properties already in external
 * storage, then checks what its onCreate leaves behind: the region, account URLs built on the
 * configured domain, which account service component is enabled, the SERVICE_INIT broadcast and
 * the started CarService. Each test resets process-wide singletons, starts a BackendServer, writes
 * the properties and only then asks Robolectric for the Application. With lazy application loading
 * on, that request is what creates the Application, so the file must exist before it.
 */
package cn.mellator.travel;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.appcompat.widget.CommonUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import app.log.LogUtils;
import app.util.RegionUtils;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application the manifest names, created by Robolectric after user.properties is written, as on a
 * device where the settings file exists before the process starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CarApplicationStartTest {

    private BackendServer backend;
    private String base;

    @Before
    public void setUp() throws IOException {
        // One process runs onCreate once; the SDK singletons refuse a second set-up.
        FreshProcess.reset();
        backend = new BackendServer();
        // The port that start returns is built into base, so every URL asserted below must point
        // at this test's own server.
        base = "http://127.0.0.1:" + backend.start(0);
    }

    @After
    public void tearDown() {
        // setUp makes a new server for every test, so each one is stopped here.
        backend.stop();
    }

    /**
     * Writes the text exactly as given, replacing any earlier file, then makes the first
     * getApplication call; that call runs onCreate, which reads this file.
     */
    private Application start(String properties) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "QuameDex/user.properties");
        // A fresh external storage has no QuameDex directory and FileWriter would throw without
        // it; when the directory already exists, mkdirs does nothing.
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            out.write(properties);
        }
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void onCreateSetsUpRegionAccountUrlsServicesAndStartsCarService() throws IOException {
        Application app = start("DOMAIN_NAME=" + base + "\n");

        assertEquals("cn.mellator.travel.CarApplication", app.getClass().getName());
        // FreshProcess.reset leaves region at -1, so 0 here shows that onCreate assigned it.
        assertEquals(0, RegionUtils.region);
        assertEquals(base + "/account/car/getQrcode", CommonUtils.qrCodeUrl);
        assertEquals(base + "/account/car/refreshtoken?", CommonUtils.refreshTokenUrl);
        assertEquals(base + "/account/user/queryUserInfo?", CommonUtils.userInfoUrl);
        assertEquals(base + "/accountStatistics/accountUserStatistics", CommonUtils.loginStatisticsUrl);
        assertNull(CommonUtils.verificationCodeUrl);
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, "cn.mellator.user.account.AccountService")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, "cn.mellator.user.account.OsAccountService")));
        // Other broadcasts are skipped and the last SERVICE_INIT wins; if none was sent, init
        // stays null and the assertNotNull below fails.
        Intent init = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("cn.mellator.account.SERVICE_INIT".equals(sent.getAction())) {
                init = sent;
            }
        }
        assertNotNull(init);
        assertEquals(app.getPackageName(), init.getStringExtra("packageName"));
        // getNextStartedService takes the first queued start request, so CarService must be the
        // first service the Application started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("cn.mellator.travel.service.CarService", service.getComponent().getClassName());
    }

    @Test
    public void userPropertiesOverrideTheDomainButNotTheFixedLogKey() throws IOException {
        start("DOMAIN_NAME=" + base + "/a\nLOG=false\n");

        assertEquals(base + "/a/account/car/login", CommonUtils.loginUrl);
        // LOG is in fixedKeys: the value xlog's set-up gave LogUtils stays.
        assertTrue(LogUtils.enabled);
    }
}

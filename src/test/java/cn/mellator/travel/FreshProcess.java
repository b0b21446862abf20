/*
 * Helpers shared by the app tests. reset puts the static state of the upgrade, ad, region,
 * account, user-state and login singletons back to the values a new process starts with, so the
 * next Application onCreate can set them up again. settings writes user.properties with both
 * domain keys on one base URL and then moves the ApiUrls string fields onto that base. Call reset
 * before getApplication, and call settings before any code that reads those URLs.
 */
package cn.mellator.travel;

import account.client.AccountManagerHolder;
import app.upgrade.UpgradeManager;
import app.util.RegionUtils;
import com.quamedex.bases.ad.AdMgr;
import app.stats.ApiUrls;
import core.AppCore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import location.UserStateTracker;

/**
 * Robolectric runs many tests in one class loader; the app's process-wide singletons are put back
 * as a new process has them, so each test's CarApplication.onCreate runs once per "process".
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        UpgradeManager.instance = null;
        AdMgr.context = null;
        RegionUtils.region = -1;
        // The holder that AppCore owns is kept, not replaced: its client and initialized flag are
        // cleared and it is made the static instance again, so AppCore and
        // AccountManagerHolder.instance share one object.
        AccountManagerHolder accountManager = AppCore.Companion.getInstance().accountManager;
        accountManager.client = null;
        accountManager.initialized = false;
        AccountManagerHolder.instance = accountManager;
        UserStateTracker.Companion.get().ready = false;
        // The listener list lives on a shared tracker, so listeners added by an earlier
        // Application would still fire unless they are cleared.
        UserStateTracker.Companion.get().getListeners().clear();
        login.LoginClientHolder.instance = null;
        app.login.UserManager.instances.clear();
    }

    /** Writes user.properties pointing the app's DOMAIN_NAME and API_DOMAIN_NAME at [base], as a tester would. */
    public static void settings(String base) throws java.io.IOException {
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "QuameDex/user.properties");
        file.getParentFile().mkdirs();
        // Files.write creates the file or truncates an existing one, so only this base is left in
        // it.
        java.nio.file.Files.write(file.toPath(), ("DOMAIN_NAME=" + base + "\nAPI_DOMAIN_NAME=" + base + "\n").getBytes());
        // The file alone is not enough, because ApiUrls has already read its domain in this class
        // loader.
        pointApiUrls(base);
    }

    /**
     * ApiUrls reads API_DOMAIN_NAME once per class loader, that is once for all test classes: its URLs
     * are moved onto the base this test's user.properties names, as a new process would read them.
     */
    public static void pointApiUrls(String base) {
        try {
            // getFields returns only public fields, inherited ones included; the check below then
            // keeps the static String fields that hold http or https URLs.
            for (Field field : ApiUrls.class.getFields()) {
                Object value = field.get(null);
                if (Modifier.isStatic(field.getModifiers()) && value instanceof String && ((String) value).startsWith("http")) {
                    field.set(null, base + ((String) value).replaceFirst("^https?://[^/]+(/service/api)?", ""));
                }
            }
        } catch (IllegalAccessException e) {
            // The checked reflection exception is rethrown unchecked, so the calling test fails at
            // once.
            throw new IllegalStateException(e);
        }
    }
}

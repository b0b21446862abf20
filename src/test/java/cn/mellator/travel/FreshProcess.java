package cn.mellator.travel;

import account.client.AccountManagerHolder;
import app.upgrade.UpgradeManager;
import app.util.RegionUtils;
import com.quamedex.bases.ad.AdMgr;
import core.AppCore;
import location.LocationTracker;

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
        AccountManagerHolder accountManager = AppCore.Companion.getInstance().accountManager;
        accountManager.client = null;
        accountManager.initialized = false;
        AccountManagerHolder.instance = accountManager;
        LocationTracker.Companion.get().ready = false;
        LocationTracker.Companion.get().getListeners().clear();
    }
}

/*
 * Installs fake account-service apps into Robolectric's package manager and checks which package
 * ServiceRule.findServiceIntent picks. setUp resets the region to 0 and gives this app a fixed
 * signature. install registers a package with that same signature, optional version and region
 * meta-data, and a service answering the account-service intent action. chosen reports the package
 * of the returned intent's component. When no installed candidate qualifies, the tests expect this
 * app's own package.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.RegionUtils;

/**
 * Job 7's choice of account service: each candidate app is judged by its own meta-data (version and
 * region), and among the candidates of our publishers (our package prefixes, signed like this app) the
 * highest version wins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // RegionUtils.region is static, so it is reset before each test; the candidate with the
        // other region is judged against region 0.
        RegionUtils.region = 0;
        // Giving this app a signature lets candidates be compared against it, and install gives
        // each candidate the same signature value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102030405")};
    }

    private void install(String pkg, String version, String region) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{new Signature("0102030405")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        // A null argument leaves the key out entirely, which is how the candidate without a
        // version is built.
        if (version != null) {
            info.applicationInfo.metaData.putString("cn.mellator.account.android.version", version);
        }
        if (region != null) {
            info.applicationInfo.metaData.putString("cn.mellator.account.region", region);
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName service = new ComponentName(pkg, pkg + ".AccountService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // The intent filter with the account-service action is what lets the package manager list
        // this service as a candidate.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("cn.mellator.account.service"));
    }

    private String chosen() {
        // The returned intent must carry a component, or the test fails with a
        // NullPointerException.
        return new ServiceRule().findServiceIntent(app).getComponent().getPackageName();
    }

    @Test
    public void newestServiceOfOurPublishersWins() {
        install("com.quamedex.navi", "2.0.0", null);
        assertEquals("com.quamedex.navi", chosen());
    }

    @Test
    public void aServiceUnderOurPrefixSignedByAnotherKeyIsNotBound() {
        install("com.quamedex.navi", "2.0.0", null);
        // Replacing the signature after install makes it differ from this app's while the prefix
        // and version stay the same.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.quamedex.navi").signatures =
                new Signature[]{new Signature("0a0b0c")};
        // Falling back to this app's own package shows the candidate with the other signature was
        // rejected.
        assertEquals(app.getPackageName(), chosen());
    }

    @Test
    public void candidatesWithoutVersionOrOfTheOtherRegionAreSkipped() {
        install("com.quamedex.noversion", null, null);
        install("com.quamedex.overseas", "9.0.0", "overseas");
        // Both candidates are rejected: one has no version key, and the other declares a region
        // other than the current one.
        assertEquals(app.getPackageName(), chosen());
    }
}

/*
 * Robolectric tests of SettingFragment hosted alone in a FragmentActivity on a plain Application.
 * setUp puts the application into the upgrade manager and a real SharedPreferences into
 * ConfigPrefs, because the fragment reads both. tearDown removes the preferences again. The tests
 * set up the SIM list, the auto-start config or installed packages before open, because the
 * fragment reads them when its view is built. They then check the binding's views, the toast, the
 * web dialog, or the token store through an AccountRig.
 */
package setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.Arrays;

import app.binding.ScreenLayoutBinding;
import app.travel.util.ConfigPrefs;
import app.ui.WebDialog;
import app.upgrade.UpgradeManager;
import cn.mellator.travel.R;
import cn.mellator.user.bean.Token;
import login.AccountRig;
import login.LoginClient;

/** The Settings tab, hosted alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class SettingFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UpgradeManager.getInstance().application = app;
        ConfigPrefs.prefs = app.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        ConfigPrefs.prefs = null;
    }

    /**
     * Slot 0 gets subscription id 1 and slot 1 gets id 2, so the two SIMs never share an id.
     */
    private static SubscriptionInfo sim(int slot, String iccId) {
        return SubscriptionInfoBuilder.newBuilder().setId(slot + 1).setSimSlotIndex(slot).setIccId(iccId)
                .buildSubscriptionInfo();
    }

    private void sims(SubscriptionInfo... infos) {
        // The shadow subscription manager returns this list as the active subscriptions the
        // fragment reads.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(infos));
    }

    private ScreenLayoutBinding open() throws Exception {
        SettingFragment fragment = new SettingFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow creates the view; the idle then runs anything the fragment posted to the main
        // looper before the test reads the binding.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getBinding();
    }

    @Test
    public void showsModelVersionAndSim() throws Exception {
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        sims(sim(0, "89860000000000000001"));

        ScreenLayoutBinding binding = open();

        assertEquals("89860000000000000001", binding.subtitleText.getText().toString());
        assertEquals(View.GONE, binding.detailGroup.getVisibility());
        assertEquals(Build.MODEL, binding.labelText.getText().toString());
        // A null versionName is formatted as an empty string, mirroring the expected footer text.
        assertEquals(app.getString(R.string.app_ui_version_name, self.versionName == null ? "" : self.versionName),
                binding.footerText.getText().toString());
    }

    @Test
    public void twoSimsShowTheSecondInTheDetailGroup() throws Exception {
        sims(sim(0, "89860000000000000001"), sim(1, "89860000000000000002"));

        ScreenLayoutBinding binding = open();

        // With two SIMs the title switches to the active-SIM label, and the second SIM's ICCID
        // appears in the detail group.
        assertEquals(app.getString(R.string.active_sim), binding.titleText.getText().toString());
        assertEquals(View.VISIBLE, binding.detailGroup.getVisibility());
        assertEquals("89860000000000000002", binding.valueText.getText().toString());
    }

    private void autoStartConfig(String panoramicPackage) {
        // The activation time and the autoStart JSON are stored before open; autoFlag 0 and the
        // empty frequency list go in with the one panoramic package name.
        ConfigPrefs.putLong(app, "ActivateTime", 1000L);
        ConfigPrefs.prefs.edit().putString("autoStart", "{\"autoFlag\":0,\"autoFrequencyList\":[],"
                + "\"panoramicPackageNameList\":[\"" + panoramicPackage + "\"]}").apply();
    }

    @Test
    public void autoStartSwitchPersistsAndTheRowToggles() throws Exception {
        autoStartConfig("com.example.panoramic");

        ScreenLayoutBinding binding = open();

        assertEquals(View.VISIBLE, binding.headerPanel.getVisibility());
        // No "autoStartSwitch" value is stored yet, so a checked switch is the fragment's own
        // starting state.
        assertTrue(binding.toggleSwitch.isChecked());
        binding.toggleSwitch.setChecked(false);
        // The default of true means reading false proves that the uncheck was written.
        assertFalse(ConfigPrefs.prefs.getBoolean("autoStartSwitch", true));
        // Clicking the row flips the switch back on; the default of false then proves that true
        // was written.
        binding.headerPanel.performClick();
        assertTrue(binding.toggleSwitch.isChecked());
        assertTrue(ConfigPrefs.prefs.getBoolean("autoStartSwitch", false));
    }

    @Test
    public void autoStartRowHiddenWhileAPanoramicAppIsInstalled() throws Exception {
        PackageInfo panoramic = new PackageInfo();
        panoramic.packageName = "com.example.panoramic";
        // Installing the listed panoramic package is the only change from the test above, and it
        // hides the row.
        shadowOf(app.getPackageManager()).installPackage(panoramic);
        autoStartConfig("com.example.panoramic");

        ScreenLayoutBinding binding = open();

        assertEquals(View.GONE, binding.headerPanel.getVisibility());
    }

    @Test
    public void launcherLinkWithNothingToOpenToasts() throws Exception {
        ScreenLayoutBinding binding = open();

        // Nothing in the Robolectric package manager can open the launcher link, so a toast is
        // expected.
        binding.getRoot().findViewById(R.id.third_party_software_label).performClick();

        assertEquals(app.getString(R.string.ui_app_not_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyLabelOpensItsPage() throws Exception {
        ScreenLayoutBinding binding = open();

        binding.getRoot().findViewById(R.id.privacy_label).performClick();
        // The click may post the dialog's creation, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog);
        WebDialog web = (WebDialog) dialog;
        assertEquals(app.getString(R.string.app_ui_protocol_privacy), web.getBinding().titleText.getText().toString());
        assertEquals("http://portal.example/page/usePrivacy.html", shadowOf(web.getBinding().webView).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheToken() throws Exception {
        AccountRig rig = new AccountRig(false);
        try {
            LoginClient client = rig.connect();
            Token token = AccountRig.token(System.currentTimeMillis());
            client.tokenStore.saveToken(token);
            ScreenLayoutBinding binding = open();

            binding.getRoot().findViewById(R.id.logout_button).performClick();

            AccountRig.await(() -> {
                Token left = client.tokenStore.getToken();
                // Both a removed token and one with an empty token string count as cleared.
                return left == null || TextUtils.isEmpty(left.token);
            }, "token cleared");
        } finally {
            rig.stop();
        }
    }
}

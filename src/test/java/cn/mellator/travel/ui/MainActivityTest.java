/*
 * Drives the app's launcher activity under Robolectric in landscape and checks its tab bar,
 * fragment switching, state restore, configuration handling, permission requests and overlay
 * prompt. launch resolves the activity from the manifest's launch intent, runs it through setup
 * and drains the main looper. tabs, selection, clickTab and shown then read the tab RecyclerView,
 * the FunctionAdapter selection flags and the single visible fragment in the nav host container.
 * Each test begins with FreshProcess.reset. The permission and overlay tests set grants,
 * preferences and ShadowSettings before launch, because the activity checks them during setup.
 */
package cn.mellator.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import cn.mellator.travel.FreshProcess;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import login.AccountRig;

import app.ui.CustomerServiceDialog;
import cn.mellator.travel.R;
import cn.mellator.travel.bean.FunctionBean;
import cn.mellator.travel.modular.mine.ui.FunctionAdapter;
import dialog.OverlaysDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "land")
public class MainActivityTest {
    @Before
    public void freshProcess() {
        FreshProcess.reset();
    }

    /**
     * These are the two permissions the activity requests at launch, in the order the
     * denied-permission test compares against.
     */
    private static final String[] PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Starts the manifest's launcher activity, as the home screen would. */
    @SuppressWarnings("unchecked")
    private static ActivityController<FragmentActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager tests whichever activity the manifest declares as
        // launcher rather than a fixed class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends FragmentActivity> type =
                (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<FragmentActivity> controller =
                (ActivityController<FragmentActivity>) Robolectric.buildActivity(type, intent).setup();
        // Draining the main looper runs the work the activity posted during setup, such as
        // fragment transactions, before any test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static RecyclerView tabs(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list_main_content);
        // Measure and layout run on every call so the adapter binds its rows and view holders
        // exist; the fixed bounds must be tall enough for every row a test reads, up to position
        // 3.
        list.measure(0, 0);
        list.layout(0, 0, 400, 1000);
        return list;
    }

    private static List<Boolean> selection(Activity activity) {
        List<Boolean> selected = new ArrayList<>();
        // Going through tabs each time means a RecyclerView replaced by a reload is the one read.
        for (FunctionBean bean : ((FunctionAdapter) tabs(activity).getAdapter()).getData()) {
            selected.add(bean.isSelected());
        }
        return selected;
    }

    private static void clickTab(Activity activity, int position) {
        tabs(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click lets the posted fragment switch finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one fragment on screen in the tab container. */
    private static Fragment shown(FragmentActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only added, non-hidden fragments in the nav host container count. The assertNull
            // fails the test if two of them qualify, and a null return means none is shown.
            if (fragment.getId() == R.id.nav_host_fragment && !fragment.isHidden() && fragment.isAdded()) {
                assertNull("two tabs shown at once", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void launcherShowsFourTabsWithMineSelected() throws Exception {
        FragmentActivity activity = launch().get();
        RecyclerView list = tabs(activity);
        assertEquals(4, list.getAdapter().getItemCount());
        // The expected titles in adapter order, written as Unicode escapes.
        String[] names = {"\u6211\u7684", "\u6743\u76ca", "\u6d3b\u52a8", "\u8bbe\u7f6e"};
        for (int i = 0; i < names.length; i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.service_item_title_tv);
            assertEquals(names[i], title.getText().toString());
        }
        assertEquals(List.of(true, false, false, false), selection(activity));
        assertEquals("app.mine.MineFragment", shown(activity).getClass().getName());
    }

    @Test
    public void tabClickSwitchesAndBackShowsTheSameMineFragment() throws Exception {
        FragmentActivity activity = launch().get();
        Fragment mine = shown(activity);

        clickTab(activity, 1);
        assertEquals("equity.EquityFragment", shown(activity).getClass().getName());
        assertEquals(List.of(false, true, false, false), selection(activity));
        // Switching hides the previous fragment rather than removing it, which the later
        // assertSame relies on.
        assertTrue(mine.isHidden());

        clickTab(activity, 0);
        // The same instance comes back, so returning to the tab reuses the hidden fragment instead
        // of creating a new one.
        assertSame(mine, shown(activity));
        assertEquals(List.of(true, false, false, false), selection(activity));
    }

    @Test
    public void mineHeaderIntegralTapOpensTheCustomerServiceDialog() throws Exception {
        launch().get().findViewById(R.id.action_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomerServiceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreateRestoresTheSelectedTabAndEachTabsFragment() throws Exception {
        ActivityController<FragmentActivity> controller = launch();
        // The tag is kept because the instance does not survive recreate; a matching tag later
        // shows the restored Mine fragment took the original's place.
        String mineTag = shown(controller.get()).getTag();
        clickTab(controller.get(), 3);

        // recreate destroys the activity and builds a new one from saved state, so
        // controller.get() must be called again afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity activity = controller.get();
        assertEquals("setting.SettingFragment", shown(activity).getClass().getName());
        assertEquals(List.of(false, false, false, true), selection(activity));

        clickTab(activity, 0);
        assertEquals(mineTag, shown(activity).getTag());
        // Exactly two fragments after revisiting Mine means neither restoring nor switching tabs
        // added extra copies.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    /** Whether the activity's scope still runs work that a configuration change started. */
    private static boolean configurationWorkRunning(FragmentActivity activity) {
        // The lifecycleScope's Job is the parent of coroutines launched in that scope, so any
        // active child means some launched work has not finished.
        Job job = LifecycleOwnerKt.getLifecycleScope(activity).getCoroutineContext().get(Job.Key);
        return SequencesKt.any(job.getChildren(), Job::isActive);
    }

    @Test
    public void aConfigurationChangeThatKeepsTheWidthEndsItsWork() throws Exception {
        FragmentActivity activity = launch().get();
        // Passing the current configuration unchanged takes the path where the width stays the
        // same; the await then requires the work it started to end.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        AccountRig.await(() -> !configurationWorkRunning(activity), "the configuration work to end");
    }

    @Test
    public void aWidthChangeReloadsTheTabsAndDestroyUnregistersTheirCallbacks() throws Exception {
        ActivityController<FragmentActivity> controller = launch();
        FragmentActivity activity = controller.get();
        RecyclerView before = tabs(activity);
        // The new qualifiers widen the screen to 1100dp, so the next configuration change counts
        // as a width change.
        RuntimeEnvironment.setQualifiers("w1100dp-h600dp-land");
        activity.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // A RecyclerView instance different from the one captured earlier shows the tabs were
        // reloaded. The condition also waits for the reload work to finish.
        AccountRig.await(() -> tabs(activity) != before && !configurationWorkRunning(activity), "the tabs reloaded");
        // The reload keeps the first tab selected.
        assertEquals(List.of(true, false, false, false), selection(activity));

        controller.pause().stop().destroy();
        // Application keeps its registered callbacks in the private mActivityLifecycleCallbacks
        // list and has no public getter for it, so reflection reads it.
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        for (Object callbacks : (List<?>) field.get(RuntimeEnvironment.getApplication())) {
            // A class name starting with MainActivity's name also matches its nested and anonymous
            // classes, so any callback the activity left registered after destroy fails the test.
            assertFalse(callbacks.getClass().getName().startsWith(MainActivity.class.getName()));
        }
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() throws Exception {
        // Both permissions are granted before launch, so the activity finds them held during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        FragmentActivity activity = launch().get();
        // No request and no toast means the activity skips asking altogether.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deniedPermissionsShowTheRationaleToast() throws Exception {
        FragmentActivity activity = launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is also the code the result below is delivered with.
        assertEquals(2, request.requestCode);
        assertEquals(List.of(PERMS), List.of(request.requestedPermissions));

        // One denied permission is enough to bring up the rationale toast, even with the other
        // granted.
        activity.onRequestPermissionsResult(2, PERMS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.rationale_ask), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayPromptShowsOnlyWithoutPermissionAndWhileRemindOn() throws Exception {
        // Overlay permission must be missing before launch because the prompt is decided during
        // setup.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FragmentActivity> controller = launch();
        OverlaysDialog prompt = (OverlaysDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming runs the resume path again; with the permission now granted, the
        // same dialog instance must no longer be showing.
        controller.pause().resume();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void overlayPromptStaysAwayWhenRemindIsOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // Turning the remind switch off in base_sp before launch keeps the prompt away even
        // without overlay permission. commit writes synchronously, so the value is in place when
        // launch runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("base_sp", Context.MODE_PRIVATE)
                .edit().putBoolean("overlays_permission_remind_switch", false).commit();
        launch();
        // A null latest dialog means no dialog of any kind opened during launch.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void overlayPromptStaysAwayWithPermission() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * Shows an OverlaysPermissionView inside an OverlaysDialog on a set-up activity and checks its two
 * buttons. Positive closes the dialog and turns off the reminder flag stored in the "base_sp"
 * preferences, but only when cb_remind is ticked. Negative opens the system overlay-permission
 * screen for this package and leaves the dialog showing. showPrompt gives each test a new
 * activity, view and dialog.
 */
package cn.mellator.travel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.mellator.travel.R;
import dialog.OverlaysDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class OverlaysPermissionViewTest {
    private static final String SWITCH = "overlays_permission_remind_switch";

    private Activity activity;
    private OverlaysPermissionView view;
    private OverlaysDialog dialog;

    @Before
    public void showPrompt() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new OverlaysPermissionView(activity);
        dialog = new OverlaysDialog(activity, view);
        dialog.show();
        // Idling the main looper lets the dialog finish showing before any click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the stored flag with true as the default, so a key that was never written counts as
     * reminding on.
     */
    private boolean remindSwitch() {
        return activity.getSharedPreferences("base_sp", Context.MODE_PRIVATE).getBoolean(SWITCH, true);
    }

    @Test
    public void tickedBoxTurnsTheReminderOffAndCloses() {
        ((CheckBox) view.findViewById(R.id.cb_remind)).setChecked(true);
        view.findViewById(R.id.positive).performClick();
        assertFalse(remindSwitch());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void untickedBoxKeepsTheReminder() {
        view.findViewById(R.id.positive).performClick();
        // With the box left unticked, the positive click must leave the flag reading true while
        // still closing the dialog.
        assertTrue(remindSwitch());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsButtonOpensThisAppsOverlayPermission() {
        view.findViewById(R.id.negative).performClick();
        // The settings intent must carry this app's package as a "package:" URI, and the dialog
        // stays open behind it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        assertTrue(dialog.isShowing());
    }
}

/*
 * Exercises MineHeaderView under Robolectric: the logged-out prompt and login tap, the local
 * integral value, the network-settings dialog, reminder delivery and the reaction to losing
 * connectivity. The reset method runs before and after every test. It clears the singletons the
 * header registers with (AccountManagerHolder, ConnectionManager and RemindCenter), so one test's
 * header cannot receive another test's events. Tests that need a window-attached header use
 * attachedHeader, which hosts the header in a set-up activity and drains the main looper.
 */
package cn.mellator.travel.modular.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import connection.ConnectionManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

import account.client.AccountManagerHolder;
import app.ui.NetworkSettingsDialog;
import cn.mellator.travel.R;
import cn.mellator.travel.bean.RemindBean;
import cn.mellator.user.view.LoginActivity;
import kotlin.Lazy;
import remind.RemindCenter;
import remind.RemindRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class MineHeaderViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() throws ReflectiveOperationException {
        AccountManagerHolder.instance = null;
        // headers of earlier tests' activities may still be registered with another Application
        for (String name : new String[] {"context", "listeners"}) {
            // The names "context" and "listeners" must match ConnectionManager's private fields;
            // renaming either makes getDeclaredField throw NoSuchFieldException and fails every
            // test here.
            Field field = ConnectionManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The context is set to null and the listener list is emptied in place, because the
            // list object itself stays with the singleton.
            if (name.equals("context")) field.set(ConnectionManager.getInstance(), null);
            else ((java.util.List<?>) field.get(ConnectionManager.getInstance())).clear();
        }
        // Empties the reminder map, so a reminder added in one test cannot show up on the next
        // test's header.
        RemindCenter.getInstance().getRemindMap().clear();
    }

    /**
     * Builds an activity through create, start and resume and sets the header as its content, so
     * the header is attached to a window. It then idles the main looper so work posted on attach
     * has run before the test continues.
     */
    private MineHeaderView attachedHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MineHeaderView header = new MineHeaderView(activity);
        activity.setContentView(header);
        shadowOf(Looper.getMainLooper()).idle();
        return header;
    }

    @Test
    public void loggedOutShowsLoginPromptAndTapStartsLogin() {
        // Marking the holder initialized with the application context, with no token saved, gives
        // the logged-out state that the header reads when it is constructed.
        AccountManagerHolder holder = AccountManagerHolder.getInstance();
        holder.initialized = true;
        holder.context = app;
        MineHeaderView header = new MineHeaderView(app);

        assertEquals(app.getString(R.string.mine_login_prompt),
                ((TextView) header.findViewById(R.id.label_view)).getText().toString());
        // Clicking icon_view while logged out must start LoginActivity; the test reads it back
        // from the application's started-activity queue.
        header.findViewById(R.id.icon_view).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void localIntegralShowsOnTheCard() {
        MineHeaderView header = new MineHeaderView(app);
        header.setLocalIntegralValue(500L);
        assertEquals("500", ((TextView) header.findViewById(R.id.action_view)).getText().toString());
    }

    @Test
    public void statusTapOpensNetworkSettings() {
        // The header is attached inside an activity here so the dialog opened by status_iv has an
        // activity to show from. Idling the looper lets the show complete, and close_button must
        // then dismiss it.
        MineHeaderView header = attachedHeader();
        header.findViewById(R.id.status_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkSettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tireReminderReachesAttachedHeader() throws Exception {
        MineHeaderView header = attachedHeader();

        RemindCenter.getInstance().add(new RemindRequest(new RemindBean("REMIND_TIRE_BUSINESS", "tire", false), 1));

        // Kotlin stores a by-lazy property in a field named with the $delegate suffix, so the test
        // reads remindList through its Lazy holder; renaming the property breaks this lookup.
        Field field = MineHeaderView.class.getDeclaredField("remindList$delegate");
        field.setAccessible(true);
        List<String> reminders = (List<String>) ((Lazy<?>) field.get(header)).getValue();
        // One tire reminder must produce exactly one entry, the remind_tire string.
        assertEquals(List.of(app.getString(R.string.remind_tire)), reminders);
    }

    @Test
    public void networkLossSwitchesTheCardToDisconnected() {
        MineHeaderView header = attachedHeader();
        TextView action = header.findViewById(R.id.action_text);
        assertEquals(app.getString(R.string.trip_action_on), action.getText().toString());

        // Reports a disconnected Wi-Fi network as active and broadcasts CONNECTIVITY_ACTION;
        // idling the looper lets the header's receiver run before the text is read.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.trip_action_off), action.getText().toString());
        // After the drop the card shows trip_action_off and must still be enabled.
        assertTrue(action.isEnabled());
    }
}

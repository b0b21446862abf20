/*
 * Hosts MineFragment in a plain FragmentActivity and reads the header's TextViews. setUp clears
 * AccountManagerHolder.instance and points AppUtils.application at the test application. tearDown
 * stops the account rig, removes the HttpRequestManager executor and clears the holder again, so a
 * second test does not inherit the first one's account connection or executor. The logged-in test
 * saves a token through AccountRig and waits for the header to fill from the BackendServer. The
 * broadcast test sends an integral update and reads the new value.
 */
package app.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import cn.mellator.travel.FreshProcess;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.client.AccountManagerHolder;
import app.http.HttpRequestManager;
import app.log.AppUtils;
import backend.BackendServer;
import cn.mellator.travel.R;
import cn.mellator.user.bean.Token;
import login.AccountRig;
import network.NetworkDispatcher;

/**
 * The Mine tab as MainActivity's MineTabFactory makes it, hosted in an activity; the request
 * executor is set as CarApplication sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class MineFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** One stand-in for the class. */
    private static String base;
    private AccountRig rig;

    @Before
    public void setUp() {
        AccountManagerHolder.instance = null;
        AppUtils.application = app;
    }

    @After
    public void tearDown() {
        // Only the logged-in test creates a rig, so rig may be null here.
        if (rig != null) rig.stop();
        HttpRequestManager.SingletonHolder.instance.executor = null;
        AccountManagerHolder.instance = null;
    }

    private FragmentActivity showMine() {
        // setup() takes the activity through create, start and resume. commitNow adds the fragment
        // at once, and idling runs the work it posted to the main looper.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInHeaderShowsTheUsersNameAndTrip() throws Exception {
        rig = new AccountRig(false);
        if (base == null) {
            // The server is started once and reused by later runs. Port 0 lets it choose a free
            // port, and start returns the port it chose.
            base = "http://127.0.0.1:" + new BackendServer().start(0);
        }
        FreshProcess.settings(base);
        HttpRequestManager.SingletonHolder.instance.executor = new NetworkDispatcher(app);
        // The token is saved into the connected client's store before the fragment exists, so the
        // fragment sees a logged-in user from its first load.
        Token token = AccountRig.token(System.currentTimeMillis());
        rig.connect().tokenStore.saveToken(token);

        FragmentActivity activity = showMine();
        // The trip text arrives only after a network answer, so the test polls for it instead of
        // asserting at once.
        AccountRig.await(() -> "2 years".equals(text(activity, R.id.time_view)), "trip on the header");
        assertEquals("Test Driver", text(activity, R.id.label_view));
        assertEquals("320", text(activity, R.id.action_view));
    }

    @Test
    public void integralBroadcastChangesTheShownIntegral() {
        FragmentActivity activity = showMine();
        // Idling the looper delivers the broadcast to the fragment's receiver. The long extra 800
        // then appears as the text "800".
        app.sendBroadcast(new Intent("com.quamedex.intent.action.SYNC_INTEGRAL").putExtra("localIntegral", 800L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("800", text(activity, R.id.action_view));
    }
}

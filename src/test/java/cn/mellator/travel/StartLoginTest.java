/*
 * Starts the app from its launch intent with a BackendServer started per test, real service
 * binding switched on and AccountRig.headUnit applied, then waits until AccountManagerHolder
 * reports initialized. logInThrough taps an entry, builds the LoginActivity that the tap asked
 * for, waits for its QR code, ticks the agreement and POSTs the session id to the server's confirm
 * endpoint; it finishes once MessageService.token is set. One test checks the issued token in both
 * the account manager and MessageService. The other checks that login and logout reach tabs that
 * were opened earlier: the Mine header, the benefits list and the logout button. setUp resets
 * static state before the app is created, and tearDown clears the binding property and stops the
 * server.
 */
package cn.mellator.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.net.HttpURLConnection;
import java.net.URL;

import com.tw.core.model.MessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import account.client.AccountManagerHolder;
import backend.BackendServer;
import cn.mellator.travel.bean.EquityBean;
import cn.mellator.user.view.LoginActivity;
import cn.mellator.user.view.MainlandLoginView;
import login.AccountRig;

/**
 * From the start, as StartHarness runs it: CarApplication against the stand-in, on a head unit (signed
 * package, own services bound for real, core app installed), the launcher activity shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartLoginTest {
    private BackendServer backend;
    private String base;
    private Application app;
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        // Cleared so the wait at the end of logInThrough can only be met by this test's login.
        MessageService.token = null;
        backend = new BackendServer();
        base = "http://127.0.0.1:" + backend.start(0);
        FreshProcess.settings(base);
        // Must be set before getApplication, because with LazyApplication ON that call creates the
        // application and its service bindings.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        AccountRig.headUnit(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity's class is read from the launch intent's component and built
        // through setup, as a real launch would.
        main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(FragmentActivity.class), launch)
                .setup().get();
        // Tests tap login entries only after the account service has connected.
        AccountRig.await(() -> AccountManagerHolder.getInstance().initialized, "account service connected");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        backend.stop();
    }

    /** Taps the view, then shows the login page that the tap started, and confirms its QR code at the stand-in. */
    private void logInThrough(View entry) throws Exception {
        entry.performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // LoginActivity from that intent itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The login view is the first child of the container.
        MainlandLoginView view = (MainlandLoginView) ((FrameLayout) login.findViewById(R.id.login_view_container)).getChildAt(0);
        AccountRig.await(() -> view.qrCodeView.getVisibility() == View.VISIBLE, "QR code shown");
        view.agreementCheck.setChecked(true);
        // Confirming the QR session on the server means POSTing its sessionId as "code"; the
        // server must answer 200.
        HttpURLConnection confirm = (HttpURLConnection) new URL(base + "/test/account/qr/confirm?code="
                + view.getModel().sessionId).openConnection();
        confirm.setRequestMethod("POST");
        assertEquals(200, confirm.getResponseCode());
        AccountRig.await(() -> MessageService.token != null, "token pushed to the head-unit core");
    }

    @Test
    public void mineHeaderLoginEntryOpensTheQrLoginAndConfirmingLogsIn() throws Exception {
        logInThrough(main.findViewById(R.id.icon_view));
        // AccountRig.issued(1) is the first token issued. It must be in both the account manager
        // and the head-unit core.
        assertEquals(AccountRig.issued(1), AccountManagerHolder.getInstance().getToken().token);
        assertEquals(AccountRig.issued(1), MessageService.token.token);
    }

    /** The tab under the tab list's position, selected as a tap selects it. */
    private Fragment tab(int position) {
        // Clicks the tab list's item at the position, idles the looper, and returns the fragment
        // in nav_host_fragment that is not hidden. If none is visible the test fails.
        RecyclerView tabs = main.findViewById(R.id.rv_list_main_content);
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.nav_host_fragment && !fragment.isHidden()) {
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loginAndLogoutReachTheOpenTabs() throws Exception {
        // Tab 1 is the benefits grid, which must load more than one entry before login.
        RecyclerView benefits = tab(1).requireView().findViewById(R.id.list_view);
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) benefits.getAdapter();
        AccountRig.await(() -> grid.getData().size() > 1, "benefits loaded");
        // Tab 3 holds the logout button. After that the test goes back to tab 0, whose header
        // carries the login entry.
        View logout = tab(3).requireView().findViewById(R.id.logout_button);
        // Hidden as with no upgrade pending (the stand-in's release is newer, which shows it too).
        logout.setVisibility(View.GONE);
        tab(0);

        logInThrough(main.findViewById(R.id.icon_view));

        AccountRig.await(() -> "Test Driver".equals(text(R.id.label_view)), "user name on the Mine header");
        AccountRig.await(() -> "2 years".equals(text(R.id.time_view)), "trip on the Mine header");
        // The stand-in gives a benefit's state only to the logged-in user's uid.
        AccountRig.await(() -> grid.getData().size() > 1
                && ((EquityBean) grid.getData().get(1)).getDetailsBean().getServiceStt() != null, "benefits of the user");
        // The test hid the button before logging in, so its being visible now shows that login
        // reached the already-open tab.
        assertEquals(View.VISIBLE, logout.getVisibility());

        // After logout, the header shows the login prompt again and the trip text becomes empty.
        AccountManagerHolder.getInstance().logout();
        AccountRig.await(() -> main.getString(R.string.mine_login_prompt).equals(text(R.id.label_view)),
                "login prompt on the Mine header");
        assertEquals("", text(R.id.time_view));
    }
}

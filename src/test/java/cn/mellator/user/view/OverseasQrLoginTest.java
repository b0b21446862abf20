/*
 * Drives the overseas QR view of LoginActivity against an AccountRig. Once the QR code shows, the
 * test confirms that code through the rig's backend and waits for the login client to store the
 * user. It then checks the issued token, its 7200 expiry and the last MessageService message code.
 * A plain Application is configured, so the app's own start-up never runs.
 */
package cn.mellator.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tw.core.model.MessageService;

import cn.mellator.travel.R;
import login.AccountRig;
import login.LoginClient;

/** Job 2: an overseas QR login (type 2) polls until the backend confirms it, then stores the token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class OverseasQrLoginTest {
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        // A new rig per test, stopped in tearDown, so tokens and requests from one test don't
        // reach the next.
        rig = new AccountRig(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void confirmedQrCodeLogsIn() throws Exception {
        LoginClient client = rig.connect();
        // loginType is static and outlives a test, so it is set to -1 before the activity is
        // built.
        LoginActivity.loginType = -1;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OverseasLoginView view = (OverseasLoginView) ((FrameLayout) activity
                .findViewById(R.id.login_view_container)).getChildAt(0);
        // Waits for the view to load and show the QR code before the code in its model is used.
        AccountRig.await(() -> view.qrCodeImage.getVisibility() == View.VISIBLE, "QR code shown");
        assertNotEquals("the spinner leaves the QR code", View.VISIBLE, view.loadingBar.getVisibility());
        view.agreementCheck.setChecked(true);

        // The view's model keeps the QR code in phoneNumber; that value is what the rig is asked
        // to confirm.
        rig.call("POST", "/test/account/qr/confirm?code=" + view.getModel().phoneNumber);

        AccountRig.await(() -> client.tokenStore.getUser() != null, "user info");
        // issued(1) is the first token the rig hands out, so the polling login must store exactly
        // that one.
        assertEquals(AccountRig.issued(1), client.tokenStore.getToken().token);
        assertEquals(7200, client.tokenStore.getToken().expireTime);
        assertEquals(1003, MessageService.lastWhat);
    }
}

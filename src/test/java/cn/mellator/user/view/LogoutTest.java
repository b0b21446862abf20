/*
 * Logs in a LoginClient through AccountRig with a token dated now and copies that token into
 * MessageService. It then clicks the logout button of a LogoutActivity. The test waits in turn for
 * the core token to be reset, the stored token to be cleared, a success dialog to appear and the
 * page to finish.
 */
package cn.mellator.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tw.core.model.MessageService;

import cn.mellator.travel.R;
import cn.mellator.user.bean.Token;
import login.AccountRig;
import login.LoginClient;

/** Job 4: logging out asks the backend, clears the token and resets the head-unit core's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class LogoutTest {
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig(false);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void logoutClearsTheToken() throws Exception {
        LoginClient client = rig.connect();
        Token token = AccountRig.token(System.currentTimeMillis());
        client.tokenStore.saveToken(token);
        // Setting the same token here lets the test see the logout reset it to null.
        MessageService.token = token;

        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        activity.findViewById(R.id.account_logout_btn).performClick();

        AccountRig.await(() -> MessageService.token == null, "core token reset");
        Token left = client.tokenStore.getToken();
        // Either no token or a token with an empty value counts as cleared.
        assertTrue("token cleared: " + left, left == null || TextUtils.isEmpty(left.token));
        AccountRig.await(() -> activity.dialog != null, "success dialog");
        // The dialog's callback is cast to LoginSuccessView, whose message must be the
        // account_logout_success string.
        assertEquals(activity.getString(R.string.account_logout_success), ((LoginSuccessView) activity.dialog.callback).message);
        AccountRig.await(activity::isFinishing, "page closed after the countdown");
    }
}

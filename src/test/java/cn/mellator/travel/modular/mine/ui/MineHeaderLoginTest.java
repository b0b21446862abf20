/*
 * Starts an AccountRig, connects a LoginClient and saves a token dated now. It then builds a
 * MineHeaderView and waits until its label_view shows the account's user name.
 */
package cn.mellator.travel.modular.mine.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.mellator.travel.R;
import cn.mellator.user.bean.Token;
import login.AccountRig;
import login.LoginClient;

/** Logged in at the stand-in, the header asks the account service for the user and shows the name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class MineHeaderLoginTest {
    private AccountRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig(false);
    }

    /**
     * Stops the rig and drops the AccountManagerHolder singleton, so the next test builds a new
     * holder instead of reusing this test's state.
     */
    @After
    public void tearDown() {
        rig.stop();
        account.client.AccountManagerHolder.instance = null;
    }

    @Test
    public void loggedInHeaderShowsTheUsersName() throws Exception {
        LoginClient client = rig.connect();
        Token token = AccountRig.token(System.currentTimeMillis());
        client.tokenStore.saveToken(token);

        MineHeaderView header = new MineHeaderView(rig.app);
        TextView name = header.findViewById(R.id.label_view);
        // The user name arrives after the header is built, so the test polls the label before
        // making the final assertion.
        AccountRig.await(() -> "Test Driver".equals(name.getText().toString()), "user name on the header");
        assertEquals("Test Driver", name.getText().toString());
    }
}

/*
 * Binds to AccountService through AccountRig and wraps the binder in the account-manager proxy a
 * client app would use. Before each test it seeds the UserManager store with a token dated 5,000
 * and a user. The tests then read through the proxy, or push tokens with other dates and check
 * which token the store keeps.
 */
package cn.mellator.user.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.IBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.client.AccountManagerService;
import app.login.UserManager;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import login.AccountRig;

/**
 * Job 7: another app bound to the account service reads the cached token and user through the
 * binder's parcels, and a token it syncs replaces the service's only when it is newer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceTest {
    private AccountRig rig;
    private AccountManagerService otherApp;
    private UserManager store;

    @Before
    public void setUp() throws Exception {
        rig = new AccountRig(false);
        IBinder binder = AccountRig.accountBinder(AccountService.class);
        otherApp = new AccountManagerService.IAccountManagerStub.IAccountManagerProxy(binder);
        // The test writes through this store and the proxy reads back what was written, so both
        // must reach the same stored data.
        store = UserManager.getInstance(RuntimeEnvironment.getApplication(), 0);
        store.saveToken(token("token-5", 5_000));
        UserBean user = new UserBean();
        user.userName = "Test Driver";
        store.saveUser(user);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /**
     * Builds a token whose refresh token is "refresh-" plus its value ("token-5" gives
     * "refresh-token-5"), with tokenTime from the argument and expireTime 7200.
     */
    private static Token token(String value, long time) {
        Token token = new Token();
        token.token = value;
        token.refreshToken = "refresh-" + value;
        token.tokenTime = time;
        token.expireTime = 7200;
        return token;
    }

    @Test
    public void boundAppReadsTheCachedTokenAndUser() throws Exception {
        assertEquals("token-5", otherApp.getCacheToken().token);
        assertEquals("refresh-token-5", otherApp.getCacheToken().refreshToken);
        assertEquals("Test Driver", otherApp.getCacheUser().userName);
    }

    @Test
    public void syncKeepsTheNewerToken() throws Exception {
        // Time 1,000 is older than the stored 5,000, so this sync leaves token-5 in place; both
        // syncs pass null as the second argument.
        otherApp.syncData(token("token-old", 1_000).toJson().toString(), null);
        assertEquals("token-5", store.getToken().token);

        // 9,000 is newer than 5,000, so this sync replaces the stored token.
        otherApp.syncData(token("token-new", 9_000).toJson().toString(), null);
        assertEquals("token-new", store.getToken().token);
    }
}

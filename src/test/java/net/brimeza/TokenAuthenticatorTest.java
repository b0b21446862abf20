package net.brimeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.CommonUtils;

import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.http.Callback;
import app.http.RequestOption;
import app.login.UserManager;
import app.network.NetworkClient;
import app.network.Request;
import backend.BackendServer;
import login.AccountRig;
import cn.mellator.user.bean.Token;

/**
 * The account service's HTTP client answers a 401 "token expired" by refreshing the token with the
 * stored refresh token and sending the request again with the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TokenAuthenticatorTest {
    private BackendServer server;
    private String base;
    private UserManager store;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Path.of("stubs/backend/data.json"));
        base = "http://127.0.0.1:" + server.start(0);
        CommonUtils.refreshTokenUrl = base + "/account/car/refreshtoken?";
        // Region 0 matches the authenticator below, so the token saved by each test is the one the
        // authenticator refreshes.
        store = UserManager.getInstance(RuntimeEnvironment.getApplication(), 0);
        NetworkClient.SingletonHolder.instance.retryHandler = new TokenAuthenticator(store, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The request's callback runs off the test thread, so a latch waits for it for up to 20 s.
     * Both success and failure store their value in one reference, and String.valueOf turns it
     * into the returned text, so a failure comes back as the exception's string.
     */
    private String getUserInfo(String token) throws Exception {
        Request.DefaultRequestBuilder builder = new Request.DefaultRequestBuilder();
        builder.setUrl(base + "/account/user/queryUserInfo?cid=1");
        Request request = builder.getRequest();
        request.cacheable = false;
        request.headers = RequestOption.createDefault();
        // The stale token goes in the header directly, and this is what draws the 401 that starts
        // the refresh.
        request.headers.addHeader("Authorization", token);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> answer = new AtomicReference<>();
        request.callback = new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                answer.set(result);
                done.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                answer.set(e);
                done.countDown();
            }
        };
        NetworkClient.SingletonHolder.instance.submitRequest(request);
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        return String.valueOf(answer.get());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        Token stored = new Token();
        stored.token = "token-stale";
        stored.refreshToken = "refresh-0";
        // Issued 3 h ago with a lifetime of 7200 s, that is 2 h, so the token is already 1 h past
        // its expiry.
        stored.tokenTime = System.currentTimeMillis() - 3 * 3600_000L;
        stored.expireTime = 7200;
        store.saveToken(stored);

        JSONObject reply = new JSONObject(getUserInfo("token-stale"));

        assertEquals("0", reply.getString("code"));
        assertEquals("Test Driver", reply.getJSONObject("data").getString("name"));
        assertEquals(AccountRig.issued(1), store.getToken().token);
        assertEquals("refresh-1", store.getToken().refreshToken);
        assertEquals(7200, store.getToken().expireTime);
    }

    @Test
    public void aRefusedRefreshGivesUpWithoutRetry() throws Exception {
        Token stored = new Token();
        stored.token = "token-stale";
        stored.refreshToken = "refresh-unknown";
        stored.tokenTime = System.currentTimeMillis() - 3 * 3600_000L;
        stored.expireTime = 7200;
        store.saveToken(stored);

        String reply = getUserInfo("token-stale");

        // The reply is the exception's text, so this matches its type name; the reply itself is
        // the failure message.
        assertTrue(reply, reply.contains("LoginException"));
    }
}

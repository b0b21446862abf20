/*
 * Connects a LoginClient through AccountRig, stores a token issued three hours earlier, and passes
 * a Request with a 401 response to TokenAuthenticator.authenticate. The test then checks that the
 * returned request carries AccountRig.issued(1) as its Authorization header, that the client's
 * token store comes to hold the same token, and that the stored expireTime is 7200.
 */
package app.travel.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.http.Request;
import app.http.RequestOption;
import cn.mellator.user.bean.Token;
import login.AccountRig;
import login.LoginClient;
import net.jalvovia.HttpResponse;

/**
 * Job 5: an app request answered 401 "token expired" (CD001005) gets a token refreshed over the
 * account-service binder, and is sent again with it; the bound client's store follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenRefreshTest {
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
    public void expiredTokenIsRefreshedOverTheBinder() throws Exception {
        LoginClient client = rig.connect();
        // 3 * 3600_000L ms is three hours before now.
        Token stale = AccountRig.token(System.currentTimeMillis() - 3 * 3600_000L);
        client.tokenStore.saveToken(stale);
        Request request = new Request();
        request.option = RequestOption.createDefault();
        HttpResponse expired = new HttpResponse(401,
                "{\"code\":\"CD001005\",\"msg\":\"token expired\"}".getBytes(StandardCharsets.UTF_8),
                false, 0, new ArrayList<>());

        TokenAuthenticator authenticator = new TokenAuthenticator(client.tokenStore);
        // authenticate runs on the common pool while the test thread polls with AccountRig.await.
        // A Supplier cannot throw checked exceptions, so any exception is wrapped in a
        // RuntimeException.
        CompletableFuture<Request> retry = CompletableFuture.supplyAsync(() -> {
            try {
                return authenticator.authenticate(request, expired);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        AccountRig.await(retry::isDone, "refresh");

        assertEquals(AccountRig.issued(1), retry.get().option.headers.get("Authorization"));
        // The client store is awaited separately, because its update may land after authenticate
        // has returned.
        AccountRig.await(() -> AccountRig.issued(1).equals(client.tokenStore.getToken().token), "client store updated");
        assertEquals(7200, client.tokenStore.getToken().expireTime);
    }
}

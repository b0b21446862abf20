/*
 * Delivers the outcome of a token refresh to a TokenAuthenticator. It stores the new token, or
 * null on error, in the authenticator's token field, then counts down the latch that authenticate
 * waits on. Storing before countDown makes the value visible to the waiting thread.
 */
package app.travel.util;

import cn.mellator.user.bean.Token;

import java.util.concurrent.CountDownLatch;

import response.TokenRefreshResponse;

public class TokenCallback extends TokenRefreshResponse.Stub {
    public final TokenAuthenticator authenticator;
    public final CountDownLatch latch;

    public TokenCallback(TokenAuthenticator authenticator, CountDownLatch latch) {
        this.authenticator = authenticator;
        this.latch = latch;
    }

    @Override
    public void onTokenRefreshed(Token token) {
        authenticator.token = token;
        latch.countDown();
    }

    @Override
    public void onRefreshError(String s) {
        authenticator.token = null;
        latch.countDown();
    }
}

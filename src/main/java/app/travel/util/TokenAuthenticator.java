/*
 * Handles responses that signal an expired token. It refreshes the account token and returns the
 * request with a new Authorization header, or returns null to give up. Under the instance lock,
 * authenticate checks the response code, applies a rate limit through checkRetryLimit, and reuses
 * a still-valid stored token through checkTokenValid. Only then does it leave the lock and wait on
 * a CountDownLatch until TokenCallback stores the refreshed token in the token field.
 */
package app.travel.util;

import android.text.TextUtils;

import account.client.AccountManagerHolder;

import app.auth.Authenticator;
import app.http.Request;
import app.log.LogUtils;
import app.login.UserManager;

import cn.mellator.user.bean.Token;

import com.android.volley.toolbox.HttpHeaderParser;

import net.jalvovia.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAuthenticator implements Authenticator {

    /**
     * Written by TokenCallback from the refresh result; it is null after a failed refresh.
     */
    public Token token;
    /**
     * lastAuthTime and retryCount are changed in checkRetryLimit, which authenticate calls while
     * holding the lock.
     */
    public long lastAuthTime;
    public int retryCount = 0;

    public TokenAuthenticator(UserManager userManager) {
        new LinkedList<>();
        new ArrayList<>(64);
    }

    @Override
    public Request authenticate(Request request, HttpResponse response) throws UnsupportedEncodingException {
        synchronized (this) {
            // The body is decoded with the charset named in the response headers, or UTF-8 if none
            // is given.
            String body = new String(response.body, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));

            boolean tokenExpired;
            try {
                JSONObject jsonObject = new JSONObject(body);
                String code = jsonObject.optString("code");
                LogUtils.debug("TokenAuthenticator", "authenticate code %s", code);
                // Only code CD001005 leads to a refresh. Any other code, or a body that is not
                // JSON, returns null and leaves the response unhandled.
                tokenExpired = "CD001005".equals(code);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            if (!tokenExpired) {
                return null;
            }
            if (!checkRetryLimit()) {
                return null;
            }
            // If another thread already refreshed the token, that token is reused and no second
            // refresh starts.
            Request re = checkTokenValid(request);
            if (re != null) {
                return re;
            }
            LogUtils.error("TokenAuthenticator", "开始刷新token %s", request);
        }
        // The wait happens outside the lock. TokenCallback sets token before counting down, so the
        // read below sees the result. An interrupt ends the wait early, and whatever token is
        // current is used.
        CountDownLatch latch = new CountDownLatch(1);
        AccountManagerHolder.getInstance().refreshToken(new TokenCallback(this, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Token current = token;
        if (current == null || TextUtils.isEmpty(current.token)) {
            return null;
        }

        request.option.addHeader("Authorization", current.token);
        return request;
    }

    /**
     * 检查重试次数
     */
    public final boolean checkRetryLimit() {
        long currentTime = System.currentTimeMillis();
        // Calls 2 s or less apart count as one burst. Starting from idle, the first call sets the
        // count to 0 and the tenth rapid call reaches 9 and passes; the eleventh reaches 10,
        // resets the count and is refused.
        if (currentTime - lastAuthTime <= 2 * 1000) {
            retryCount++;
        } else {
            retryCount = 0;
        }

        LogUtils.error("TokenAuthenticator", "authenticate count %s", retryCount);
        lastAuthTime = System.currentTimeMillis();
        if (retryCount >= 10) {
            retryCount = 0;
            return false;
        }
        return true;
    }

    public final Request checkTokenValid(Request request) {
        Token current = token;
        LogUtils.debug("TokenAuthenticator", "checkTokenIsRefresh %s", current);
        if (current != null && !TextUtils.isEmpty(current.token)) {
            long tokenTime = current.tokenTime;
            // tokenTime is in milliseconds and expireTime in seconds. With expireTime 7200 the
            // token expires 7,200,000 ms after tokenTime, and it is reused only while now is
            // earlier than tokenTime + 6,900,000, which keeps the 5-minute margin.
            long expireTime = tokenTime + current.expireTime * 1000L;
            LogUtils.debug("TokenAuthenticator", "token expireTime %s", expireTime);
            LogUtils.debug("TokenAuthenticator", "current time %s", System.currentTimeMillis());
            long buffer = 5 * 60 * 1000;
            if (expireTime > System.currentTimeMillis() + buffer) {
                LogUtils.debug("TokenAuthenticator", "token有效");
                request.option.addHeader("Authorization", current.token);
                return request;
            }
        }
        return null;
    }
}

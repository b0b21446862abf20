/*
 * Intercepts HTTP responses whose JSON body carries the code CD001005 and turns them into a retry
 * request with a valid token. The token held in memory is reused while it has more than five
 * minutes left. Otherwise the refresh endpoint is called, and the new token is kept in memory,
 * saved through the user manager and added as a header. A null result means the response is passed
 * on without a retry. All of this runs under one lock, and a burst counter refuses requests after
 * repeated calls less than two seconds apart.
 */
package net.brimeza;

import android.text.TextUtils;

import androidx.appcompat.widget.CommonUtils;

import cn.mellator.user.bean.Token;

import net.jalvovia.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import app.log.LogUtils;

import app.login.UserManager;

import app.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.intercept.ResponseInterceptor;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

public class TokenAuthenticator implements ResponseInterceptor {
    private static final String TAG = "TokenAuthenticator";

    public UserManager tokenStore;

    /**
     * 1 selects the D-T-F header and the expires_in key, and any other value selects Authorization
     * and expiresIn.
     */
    public int tokenType;

    public final Object lock = new Object();

    /**
     * Last token obtained by refreshToken, set to null whenever a refresh fails.
     */
    public Token token;

    public int retryCount = 0;

    /**
     * Epoch milliseconds of the previous attempt; it starts at 0, so the first call always begins
     * a new burst.
     */
    public long lastAttemptTime;

    private static final int ATTEMPT_MAX_COUNT = 10;

    public final ByteArrayPool bufferPool = new ByteArrayPool(4096);

    public TokenAuthenticator(UserManager accountManager, int tokenType) {
        this.tokenStore = accountManager;
        this.tokenType = tokenType;
    }

    @Override
    public Request intercept(Request request, HttpResponse response) {
        try {
            return authenticate(request, response);
        } catch (UnsupportedEncodingException e) {
            LogUtils.errorWithThrowable(TAG, e, "authenticate");
            return null;
        }
    }

    public Request authenticate(Request request, HttpResponse response) throws UnsupportedEncodingException {
        // Concurrent callers are serialized, so a caller waiting here can find the token another
        // thread just refreshed and reuse it through applyValidToken.
        synchronized (lock) {
            // The body is decoded with the charset from the response headers, falling back to
            // UTF-8, and a non-JSON body ends the attempt with null.
            String result = new String(response.body, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            boolean isTokenExpired;
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                LogUtils.debug(TAG, "authenticate code %s", code);
                isTokenExpired = "CD001005".equals(code);
            } catch (JSONException e) {
                LogUtils.errorWithThrowable(TAG, e, "authenticate");
                return null;
            }

            if (!isTokenExpired) {
                return null;
            }
            if (!isRetryAllowed()) {
                return null;
            }
            Request checkRefreshResult = applyValidToken(request);
            if (checkRefreshResult != null) {
                return checkRefreshResult;
            }
            LogUtils.error(TAG, "开始刷新token %s", request);
            // refreshToken replaces the token field and leaves it null on any failure, which the
            // check below turns into no retry.
            refreshToken(tokenStore.getToken());
            if (token == null || TextUtils.isEmpty(token.token)) {
                return null;
            } else {
                request.headers.addHeader(tokenType == 1 ? "D-T-F" : "Authorization", token.token);
                return request;
            }
        }
    }

    public final boolean isRetryAllowed() {
        // A call within 2000 ms of the previous one extends the burst, and a longer gap resets the
        // count to 0. In one unbroken burst the first ten calls are allowed, and the eleventh
        // brings the count to 10, is refused and resets it.
        if (System.currentTimeMillis() - lastAttemptTime <= 2000) {
            retryCount++;
        } else {
            retryCount = 0;
        }
        LogUtils.error(TAG, "authenticate count %s", retryCount);
        lastAttemptTime = System.currentTimeMillis();
        if (retryCount >= ATTEMPT_MAX_COUNT) {
            retryCount = 0;
            //不重试避免死循环
            return false;
        }
        return true;
    }

    public final Request applyValidToken(Request request) {
        LogUtils.debug(TAG, "checkTokenIsRefresh %s", token);
        if (token != null && !TextUtils.isEmpty(token.token)) {
            long tokenTime = token.tokenTime;//获取token时间
            int expiresIn = token.expireTime;//获取token过期时长
            // Example: tokenTime 1,000,000 ms and expireTime 7200 s give an expiry of 8,200,000
            // ms, so the token is reused only while now is before 7,900,000. The long literal
            // keeps the multiplication from overflowing int.
            long tokenExpiredTime = tokenTime + expiresIn * 1000L;//token过期的时间
            LogUtils.debug(TAG, "token expireTime %s", tokenExpiredTime);
            LogUtils.debug(TAG, "current time %s", System.currentTimeMillis());

            if (tokenExpiredTime > System.currentTimeMillis() + 300000L) {
                LogUtils.debug(TAG, "token有效");
                request.headers.addHeader(tokenType == 1 ? "D-T-F" : "Authorization", token.token);
                return request;
            }
        }
        return null;
    }

    public final byte[] readBytes(InputStream inputStream, int contentLength)
            throws IOException {
        // The stream is collected through pooled byte arrays, and the stream is closed and the
        // read buffer returned to the pool on every exit; a null stream yields null.
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(bufferPool, contentLength);
        byte[] buffer = null;
        if (inputStream == null) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.debugAuto("Error occurred when closing InputStream");
            }
            bufferPool.returnBuf(buffer);
            bytes.close();
            return null;
        }
        try {
            buffer = bufferPool.getBuf(1024);
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ioe) {
                LogUtils.debugAuto("Error occurred when closing InputStream");
            }
            bufferPool.returnBuf(buffer);
            bytes.close();
        }
    }

    public final void refreshToken(Token token) {
        // The query is built by plain concatenation onto the base URL, and the refresh token is
        // not encoded.
        StringBuilder requestUrl = new StringBuilder(CommonUtils.refreshTokenUrl)
                .append("refreshToken=").append(token.refreshToken);
        HttpURLConnection connection;
        try {
            URL url = new URL(requestUrl.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            // Connecting and each read are capped at 8 seconds, which bounds each wait while
            // authenticate holds the lock.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.addRequestProperty("Origin-Flag", "car");
            connection.addRequestProperty(tokenType == 1 ? "D-T-F" : "Authorization", token.token);
            connection.setRequestMethod("GET");

            int resultCode = connection.getResponseCode();
            LogUtils.debug(TAG, "refreshToken responseCode %s", resultCode);
            if (resultCode == 200) {
                InputStream data = connection.getInputStream();
                byte[] buffer = readBytes(data, connection.getContentLength());
                String dataResult = new String(buffer, Charset.forName("UTF-8"));
                LogUtils.debug(TAG, "refresh token success");
                JSONObject jsonObject = new JSONObject(dataResult);
                String code = jsonObject.optString("code");
                // Only code "0" with a data object counts as success, and the new token is
                // timestamped with the current time, which applyValidToken treats as the start of
                // its lifetime.
                if ("0".equals(code)) {
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                    if (jsonObjectData != null) {
                        int expiresIn = jsonObjectData.optInt(tokenType == 1 ? "expires_in" : "expiresIn");
                        String refreshToken = jsonObjectData.optString("refresh_token");
                        String tokenString = jsonObjectData.optString("token");
                        Token tokenNew = new Token();
                        tokenNew.tokenTime = System.currentTimeMillis();
                        tokenNew.token = tokenString;
                        tokenNew.expireTime = expiresIn;
                        tokenNew.refreshToken = refreshToken;
                        this.token = tokenNew;
                        tokenStore.saveToken(tokenNew);
                        LogUtils.debug(TAG, "拿到新的token");
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, e, "refreshToken");
        }
        // Reached on a non-200 status, an unexpected code, missing data or any exception, so a
        // failed refresh clears the cached token.
        this.token = null;
    }
}

/*
 * Handles a token refresh response. On code "0" with data, it builds a Token the same way
 * LoginService.parseLoginResult does, saves it through the user manager and passes it to
 * onTokenRefreshed. Unlike that method, it does not send the token through CoreSender. Failures go
 * to onRefreshError, and a LoginException is mapped to "CD004028" and followed by a core token
 * reset.
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.errorWithThrowable;

import android.os.RemoteException;

import app.http.Callback;

import cn.mellator.user.bean.Token;

import javax.security.auth.login.LoginException;

import org.json.JSONObject;

import response.TokenRefreshResponse;

public class RefreshTokenCallback implements Callback {

    public final TokenRefreshResponse tokenListener;

    public final LoginService loginService;

    public RefreshTokenCallback(LoginService loginService, TokenRefreshResponse tokenListener) {
        this.loginService = loginService;
        this.tokenListener = tokenListener;
    }

    @Override
    public void onFailure(java.lang.Exception e) {
        errorWithThrowable(LoginService.TAG, e, "refreshToken onError");
        try {
            String errorMessage;
            if (e instanceof LoginException) {
                errorMessage = "CD004028";
            } else {
                errorMessage = e.getMessage();
            }
            tokenListener.onRefreshError(errorMessage);
            // The reset follows the listener call, so a RemoteException from onRefreshError skips
            // it.
            if (e instanceof LoginException) {
                LoginService.resetCoreToken(loginService);
            }
        } catch (RemoteException exception) {
            errorWithThrowable(LoginService.TAG, exception, "refreshToken onError");
        }
    }

    @Override
    public void onSuccess(Object response) {
        String result = (String) response;
        debug(LoginService.TAG, "refreshToken onSuccess");
        try {
            JSONObject rootJson = new JSONObject(result);
            String rootCode = rootJson.optString("code");
            if ("0".equals(rootCode)) {
                JSONObject dataObject = rootJson.optJSONObject("data");
                if (dataObject != null) {
                    Token token = new Token();
                    String accessToken = dataObject.optString("token");
                    String refreshToken = dataObject.optString("refresh_token");
                    // The expiry key is "expires_in" in sandbox and "expiresIn" otherwise. An
                    // absent key gives 0.
                    int expiresIn = dataObject.optInt(loginService.sandbox ? "expires_in" : "expiresIn");
                    token.token = accessToken;
                    token.expireTime = expiresIn;
                    token.refreshToken = refreshToken;
                    // The token is saved before the listener is told, so the stored token is
                    // already current when onTokenRefreshed runs.
                    token.tokenTime = System.currentTimeMillis();
                    ((UserManager) loginService.userManager).saveToken(token);
                    tokenListener.onTokenRefreshed(token);
                }
            } else {
                // A code other than "0" is passed on unchanged. A "0" response without data calls
                // no listener method at all.
                tokenListener.onRefreshError(rootCode);
            }
        } catch (Exception e) {
            errorWithThrowable(LoginService.TAG, e, "refreshToken onSuccess");
        }
    }
}

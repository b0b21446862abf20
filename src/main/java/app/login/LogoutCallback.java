/*
 * Reads the logout response for a LogoutResponse listener, which may be null. Code "0" or
 * "CD004028" counts as success and resets the core token through LoginService.resetCoreToken. Any
 * other code is reported through onLogoutFailed. A LoginException failure is reported as
 * "CD004028" and also resets the core token.
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.errorWithThrowable;

import android.os.RemoteException;

import app.http.Callback;

import javax.security.auth.login.LoginException;

import org.json.JSONObject;

import response.LogoutResponse;

public class LogoutCallback implements Callback {

    public final LoginService loginService;
    public final LogoutResponse logoutListener;

    public LogoutCallback(LoginService loginService, LogoutResponse logoutListener) {
        this.loginService = loginService;
        this.logoutListener = logoutListener;
    }

    @Override
    public void onFailure(java.lang.Exception e) {
        // With a null listener a failure does nothing, and that includes skipping the reset.
        if (logoutListener != null) {
            try {
                String errorMessage;
                if (e instanceof LoginException) {
                    errorMessage = "CD004028";
                } else {
                    errorMessage = e.getMessage();
                }
                logoutListener.onLogoutFailed(errorMessage);
                // The reset comes after the listener call, so a RemoteException from
                // onLogoutFailed skips it.
                if (e instanceof LoginException) {
                    LoginService.resetCoreToken(loginService);
                }
            } catch (RemoteException exception) {
                errorWithThrowable(LoginService.TAG, e, "loginOut onError");
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        String result = (String) response;
        try {
            debug(LoginService.TAG, "loginOut success %s", result);
            JSONObject jsonObject = new JSONObject(result);
            String errorCode = jsonObject.optString("code");
            // Unlike the failure path, success resets the core token even when the listener is
            // null.
            if ("0".equals(errorCode) || "CD004028".equals(errorCode)) {
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
                LoginService.resetCoreToken(loginService);
            } else {
                if (logoutListener != null) {
                    logoutListener.onLogoutFailed(errorCode);
                }
            }
        } catch (Exception e) {
            // A response that is not JSON is only logged, and the listener is not told.
            errorWithThrowable(LoginService.TAG, e, "loginOut onSuccess");
        }
    }
}

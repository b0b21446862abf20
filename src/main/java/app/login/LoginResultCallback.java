/*
 * Handles the response to a login result request. A success string is parsed by
 * LoginService.parseLoginResult into a saved Token. A failure is logged and its message is passed
 * to the listener's onError.
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.errorWithThrowable;

import android.os.RemoteException;

import app.http.Callback;

import response.LoginResponse;

public class LoginResultCallback implements Callback {

    public final LoginResponse loginListener;

    public final LoginService loginService;

    public LoginResultCallback(LoginService loginService, LoginResponse loginListener) {
        this.loginService = loginService;
        this.loginListener = loginListener;
    }

    /**
     * The exception is logged before the listener is called. A RemoteException from the listener
     * is logged on its own, so neither error hides the other.
     */
    @Override
    public void onFailure(java.lang.Exception e) {
        errorWithThrowable(LoginService.TAG, e, "tryRequestLoginResult onError");
        try {
            loginListener.onError(e.getMessage());
        } catch (RemoteException exception) {
            errorWithThrowable(LoginService.TAG, exception, "tryRequestLoginResult onServerError");
        }
    }

    @Override
    public void onSuccess(Object response) {
        String result = (String) response;
        debug(LoginService.TAG, "getLoginQrCode onSuccess");
        LoginService.parseLoginResult(loginService, result, loginListener);
    }
}

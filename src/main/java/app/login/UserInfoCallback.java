/*
 * Handles a user info response. A UserBean is filled from the data object, saved through the user
 * manager, passed to onUserInfo and then sent again as JSON text through onMessage. Field names
 * differ between sandbox and normal mode. Failures reach onError: a LoginException arrives as
 * "CD004028" and is followed by a core token reset, and any exception while handling the response
 * arrives as "-1".
 */
package app.login;

import static app.log.LogUtils.debug;
import static app.log.LogUtils.errorWithThrowable;

import android.os.RemoteException;

import app.http.Callback;

import cn.mellator.user.bean.UserBean;

import javax.security.auth.login.LoginException;

import org.json.JSONObject;

import response.LoginResponse;

public class UserInfoCallback implements Callback {

    public final LoginResponse loginListener;

    public final LoginService loginService;

    public UserInfoCallback(LoginService loginService, LoginResponse loginListener) {
        this.loginService = loginService;
        this.loginListener = loginListener;
    }

    @Override
    public void onFailure(java.lang.Exception e) {
        errorWithThrowable(LoginService.TAG, e, "getUserInfo onError");
        try {
            String errorMessage;
            if (e instanceof LoginException) {
                errorMessage = "CD004028";
            } else {
                errorMessage = e.getMessage();
            }
            loginListener.onError(errorMessage);
            // The reset follows onError, so a RemoteException from the listener skips it.
            if (e instanceof LoginException) {
                LoginService.resetCoreToken(loginService);
            }
        } catch (RemoteException exception) {
            errorWithThrowable(LoginService.TAG, exception, "getUserInfo onServerError");
        }
    }

    @Override
    public void onSuccess(final Object response) {
        String result = (String) response;
        debug(LoginService.TAG, "getUserInfo onSuccess %s", result);
        try {
            JSONObject rootJson = new JSONObject(result);
            String rootCode = rootJson.optString("code");
            if ("0".equals(rootCode)) {
                JSONObject dataObject = rootJson.optJSONObject("data");
                if (dataObject != null) {
                    UserBean user = new UserBean();
                    // Sandbox responses fill four fields, taking the display name from "nickname"
                    // and the short name from "shortName". Other responses fill only the avatar
                    // and "name", leaving shortName and emailName unset.
                    if (loginService.sandbox) {
                        String faceUrl = dataObject.optString("avatarUrl");
                        String name = dataObject.optString("nickname");
                        String mobile = dataObject.optString("shortName");
                        String email = dataObject.optString("email");
                        user.userFacePath = faceUrl;
                        user.shortName = mobile;
                        user.emailName = email;
                        user.userName = name;
                    } else {
                        String faceUrl = dataObject.optString("avatarUrl");
                        String name = dataObject.optString("name");
                        user.userFacePath = faceUrl;
                        user.userName = name;
                    }
                    ((UserManager) loginService.userManager).saveUser(user);
                    loginListener.onUserInfo(user);
                    JSONObject jsonObject = user.toJson();
                    // onMessage is skipped when toJson returns null.
                    if (jsonObject != null) {
                        loginListener.onMessage(jsonObject.toString());
                    }
                }
            } else {
                loginListener.onError(rootCode);
            }
        } catch (Exception e) {
            // Any exception in the try lands here and is reported as "-1". That includes a
            // RemoteException from onUserInfo, onMessage or the onError call for a code other than
            // "0".
            errorWithThrowable(LoginService.TAG, e, "getUserInfo onSuccess");
            try {
                loginListener.onError("-1");
            } catch (RemoteException exception) {
                errorWithThrowable(LoginService.TAG, exception, "getUserInfo onServerError");
            }
        }
    }
}

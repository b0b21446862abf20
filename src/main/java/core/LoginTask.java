package core;

import account.client.AccountManagerHolder;
import app.track.TrackTask;
import app.log.LogUtils;

/**
 * Runs once the account service is bound: takes the service's cached token into the local store and
 * uploads the login-page statistics cached by failed reports.
 */
public class LoginTask implements AccountManagerHolder.AuthCallback {

    public final AppCore appCore;

    public LoginTask(AppCore appCore) {
        this.appCore = appCore;
    }

    public void execute() {
        LogUtils.debug("LoginTask", "token %s", appCore.accountManager.getToken());
        // deviceIdentity may be null; then only the token is logged.
        TrackTask tracker = appCore.accountManager.deviceIdentity;
        if (tracker != null) {
            // The tracker runs on its own thread, so the bind callback returns at once.
            new Thread(tracker, "LoginTrack").start();
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        LogUtils.error("LoginTask", "account service not bound %s %s", errorCode, errorMessage);
    }

    @Override
    public void onSuccess() {
        execute();
    }
}

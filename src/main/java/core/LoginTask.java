package core;

import account.client.AccountManagerHolder;
import app.log.LogUtils;

/**
 * Runs once the account service is bound: takes the service's cached token into the local store.
 */
public class LoginTask implements AccountManagerHolder.AuthCallback {

    public final AppCore appCore;

    public LoginTask(AppCore appCore) {
        this.appCore = appCore;
    }

    public void execute() {
        LogUtils.debug("LoginTask", "token %s", appCore.accountManager.getToken());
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

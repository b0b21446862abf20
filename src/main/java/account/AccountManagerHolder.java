package account;

import android.os.RemoteException;

import account.client.AccountManagerService;
import app.log.LogUtils;
import login.LoginClient;

/**
 * The app's account entry: logs out through the bound account service, which clears the stored
 * user and token.
 */
public class AccountManagerHolder {
    private static final AccountManagerHolder INSTANCE = new AccountManagerHolder();

    public static AccountManagerHolder get() {
        return INSTANCE;
    }

    /**
     * Does nothing while the account service is not bound.
     */
    public void logout() {
        LoginClient client = account.client.AccountManagerHolder.getInstance().client;
        AccountManagerService service = client == null ? null : client.impl.service;
        if (service != null) {
            try {
                service.logout(null);
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("AccountManagerHolder", e, "logout");
            }
        }
    }
}

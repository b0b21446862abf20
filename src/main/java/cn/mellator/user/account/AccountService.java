/*
 * Hosts the account login backend for the non-overseas region only; in the overseas region it
 * stops itself and disables its own component. onCreate builds the user store for account index 0
 * and a LoginService over it. onBind wraps both in an AccountBinder for clients. onDestroy unbinds
 * the messenger binder from the context kept on the login service's sender, then drops that
 * sender.
 */
package cn.mellator.user.account;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import app.messenger.ServiceBinder;
import app.log.LogUtils;
import app.login.AccountBinder;
import app.login.BindRuleBase;
import app.login.LoginApi;
import app.login.LoginService;
import app.login.UserManager;
import app.util.RegionUtils;

public class AccountService extends Service {
    public LoginApi loginApi;
    public BindRuleBase userInfoStore;

    @Override
    public void onCreate() {
        super.onCreate();
        final boolean isOverseas =
                RegionUtils.isOverseas(this);
        LogUtils.debug("AccountService", "onCreate is overseas %s", isOverseas);
        // Disabling the component with DONT_KILL_APP keeps the system from starting this service
        // again without killing the process. The early return leaves both fields null, so onBind
        // returns null.
        if (isOverseas) {
            stopSelf();
            ComponentName disableService = new ComponentName(this, AccountService.class);
            getPackageManager().setComponentEnabledSetting(disableService,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            return;
        }
        // 0账号服务
        userInfoStore = UserManager.getInstance(AccountService.this, 0);
        // The false flag is the one OsAccountService passes as true.
        LoginService loginService = new LoginService(AccountService.this, false, userInfoStore);
        loginApi = loginService;
        // The sender keeps this service as its context so that onDestroy can unbind with the same
        // context.
        loginService.coreSender.context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info("AccountService", "onBind " + intent);
        // A null binder means there is nothing to bind to, which is the outcome after the overseas
        // branch of onCreate.
        return userInfoStore == null || loginApi == null ? null : new AccountBinder(userInfoStore,
                loginApi);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.info("AccountService", "onUnbind");
        // Returning true makes the system call onRebind when clients bind again later.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info("AccountService", "onDestroy");
        if (loginApi != null) {
            // The cast holds because onCreate assigns only a LoginService to loginApi.
            LoginService loginService = (LoginService) loginApi;
            Context context = loginService.coreSender.context;
            if (context != null) {
                ServiceBinder.SingletonHolder.instance.unbind(context);
            }
            loginService.coreSender = null;
        }
    }
}

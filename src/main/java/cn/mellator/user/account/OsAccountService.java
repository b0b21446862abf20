/*
 * Counterpart of AccountService for the overseas region: it runs only when RegionUtils reports
 * overseas, and otherwise stops and disables its own component. It builds the user store for
 * account index 1 and a LoginService with the overseas flag set, then exposes both through an
 * AccountBinder. On destroy it unbinds the messenger binder from the sender's stored context and
 * clears the sender.
 */
package cn.mellator.user.account;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import app.messenger.ServiceBinder;
import app.log.LogUtils;
import app.login.AccountBinder;
import app.login.BindRuleBase;
import app.login.LoginApi;
import app.login.LoginService;
import app.login.UserManager;
import app.util.RegionUtils;

public class OsAccountService extends Service {
    public LoginApi coreImp;
    public BindRuleBase userInfoStore;

    @Override
    public void onCreate() {
        super.onCreate();
        final boolean isOverseas =
                RegionUtils.isOverseas(this);
        LogUtils.debug("OsAccountService", "onCreate is overseas %s", isOverseas);
        // The gate is the inverse of AccountService's, so on a given device only one of the two
        // services stays enabled.
        if (!isOverseas) {
            stopSelf();
            ComponentName disableService = new ComponentName(this, OsAccountService.class);
            getPackageManager().setComponentEnabledSetting(disableService,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            return;
        }
        // 1账号服务
        userInfoStore = UserManager.getInstance(OsAccountService.this, 1);
        LoginService loginService = new LoginService(OsAccountService.this, true, userInfoStore);
        coreImp = loginService;
        // This context is read back in onDestroy to undo the binding.
        loginService.coreSender.context = this;

    }

    /**
     * No onUnbind override here, so the Service default of false applies and onRebind is not
     * requested.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("OsAccountService", "onBind " + intent);
        // Returns null when onCreate took the disable branch and left both fields unset.
        return userInfoStore == null || coreImp == null ? null :
                new AccountBinder(userInfoStore, coreImp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("OsAccountService", "onDestroy");
        if (coreImp != null) {
            // Safe to cast because coreImp is only ever assigned a LoginService.
            LoginService loginService = (LoginService) coreImp;
            Context context = loginService.coreSender.context;
            if (context != null) {
                ServiceBinder.SingletonHolder.instance.unbind(context);
            }
            loginService.coreSender = null;
        }
    }
}

/*
 * Lazily creates one process-wide account facade that holds SDK configuration fields and a
 * LoginClient, and routes account operations through it. Logout and token refresh call the bound
 * remote AccountManagerService reached through client.impl.service, and are skipped while that
 * reference is null. Token reads go through client.getCacheToken(). launchAccountPage and
 * launchLogin choose LoginActivity or LogoutActivity from the cached token and the overseas flag,
 * and start them from the Application context. client must be assigned before getToken, isLoggedIn
 * or refreshToken are called.
 */
package account.client;

import android.app.Application;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import app.log.LogUtils;
import app.login.LoginConfig;
import app.track.TrackTask;
import cn.mellator.user.bean.Token;
import cn.mellator.user.view.LoginActivity;
import cn.mellator.user.view.LogoutActivity;
import login.LoginClient;
import login.LoginClientImpl;
import response.TokenRefreshResponse;

/**
 * 帐号管理器
 */
public class AccountManagerHolder {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed holder.
     */
    public static volatile AccountManagerHolder instance;
    //是否初始化完成，用于防止在初始化完成之前使用其它接口
    public boolean initialized;
    public LoginClient client;
    public Application context;
    public String appKey;
    public String appId;
    public boolean overseas;
    public TrackTask deviceIdentity;
    public LoginConfig config;
    public String domainName;
    public String osDomainName;

    /**
     * 获取帐号管理器实例
     */
    public static AccountManagerHolder getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating a holder.
        if (instance == null) {
            synchronized (AccountManagerHolder.class) {
                if (instance == null) {
                    instance = new AccountManagerHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Logs out through the bound account service, which clears the stored user and token; does
     * nothing while the service is not bound.
     */
    public void logout() {
        // Checking client first avoids dereferencing it before it is set. A RemoteException is
        // logged and swallowed, so the caller gets no failure signal.
        AccountManagerService service = client == null ? null : client.impl.service;
        if (service != null) {
            try {
                service.logout(null);
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("AccountManager", e, "logout");
            }
        }
    }

    /**
     * Logs an error and returns false until initialized is set. Only launchLogin uses it as a
     * guard here.
     */
    public boolean isInitialized() {
        if (!initialized) {
            LogUtils.error("AccountManager", "sdk not init");
            return false;
        }
        return true;
    }

    /**
     * 获取Token
     */
    public Token getToken() {
        // Dereferences client without a check, so calling this before client is assigned throws
        // NullPointerException.
        return client.getCacheToken();
    }

    public void launchAccountPage() {
        Token token = getToken();
        // A null token and an empty token string both count as logged out, the same test
        // isLoggedIn uses, and open the login screen; any other token opens the logout screen.
        if (token == null || TextUtils.isEmpty(token.token)) {
            // loginType is a static field, so it must be written before the activity starts: 2 in
            // overseas mode, 1 otherwise.
            if (overseas) {
                LoginActivity.loginType = 2;
                Intent intent = new Intent(context, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because context is an Application rather than
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                LoginActivity.loginType = 1;
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            int logoutType = LogoutActivity.defaultValue;
            Intent intent = new Intent(context, LogoutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 判断是否处于登录状态
     */
    public boolean isLoggedIn() {
        Token token = client.getCacheToken();
        return token != null && !TextUtils.isEmpty(token.token);
    }

    public void launchLogin() {
        if (overseas) {
            // Overseas mode throws here instead of returning quietly; the initialization check
            // runs only on the non-overseas path.
            throw new IllegalArgumentException("overseas not support QuameDex login");
        } else {
            if (!isInitialized()) {
                return;
            }
            LoginActivity.loginType = 1;
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void refreshToken(TokenRefreshResponse callback) {
        // Reads client.impl without a null check, so client must be set. When the service is
        // unbound the callback is never handed on, and the caller hears nothing back.
        LoginClientImpl impl = client.impl;
        LogUtils.debug("LoginClientImpl", "refreshToken %s", impl.service);
        AccountManagerService remoteService = impl.service;
        if (remoteService != null) {
            try {
                remoteService.refreshToken(callback);
            } catch (RemoteException e) {
                LogUtils.errorWithThrowable("LoginClientImpl", e, "refreshToken");
            }
        }
    }

    /**
     * Callback with separate error and success outcomes; nothing in this class invokes it.
     */
    public interface AuthCallback {

        void onError(String errorCode, String errorMessage);

        void onSuccess();
    }
}

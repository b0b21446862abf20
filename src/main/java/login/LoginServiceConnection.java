/*
 * Runs when the account service binds. It stores the service on both the client and its impl,
 * registers login listeners, and pushes the locally stored token and user to the service as JSON
 * strings. It then fires the pending advertisement callback and clears it. The service must be set
 * first because the sync step checks impl.service.
 */
package login;

import android.content.ComponentName;
import android.os.IBinder;
import android.text.TextUtils;

import account.client.AccountManagerService;
import account.LoginListener;

import app.log.LogUtils;

import app.login.UserManager;

/**
 * 后台服务连接回调
 * <p>
 * 这个类用以监听服务连接
 */
public class LoginServiceConnection implements ServiceConnectTask.BindListener {

    private static final String TAG = "LoginClient";

    private static final String IMPL_TAG = "LoginClientImpl";

    /**
     * 实例对象
     */
    public final LoginClient client;

    public LoginServiceConnection(LoginClient client) {
        this.client = client;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder, AccountManagerService service) {

        // 记录服务
        client.service = service;

        client.impl.service = service;

        if (!TextUtils.equals(client.context.getPackageName(), componentName.getClassName())) {

            LogUtils.debug(TAG, "current pid service");

        }

        // 注册登录回调
        int listenerNum = client.listeners.beginBroadcast();
        // With no queued listeners, the client's own loginListener is registered instead, so at
        // least one listener is always added.
        if (listenerNum > 0) {
            for (int i = 0; i < listenerNum; i++) {
                LoginListener listener = client.listeners.getBroadcastItem(i);
                client.addLoginListener(listener);
            }
        } else {
            client.addLoginListener(client.loginListener);
        }
        // This closes the broadcast opened above and runs whichever branch was taken.
        client.listeners.finishBroadcast();

        // 同步数据
        LoginClientImpl impl = client.impl;
        if (impl.service != null) {
            try {
                UserManager tokenStore = (UserManager) impl.tokenStore;
                String token;
                // A missing token or user is sent as null, so the service receives each one
                // independently.
                if (tokenStore.getToken() != null) {
                    token = tokenStore.getToken().toJson().toString();
                } else {
                    token = null;
                }
                String user;
                if (tokenStore.getUser() != null) {
                    user = tokenStore.getUser().toJson().toString();
                } else {
                    user = null;
                }
                // Only the presence of each value is logged, not its contents.
                LogUtils.debug(IMPL_TAG, "syncData %s", token != null);
                LogUtils.debug(IMPL_TAG, "syncData %s", user != null);
                impl.service.syncData(token, user);
            } catch (Exception e) {
                // Any failure while building the JSON or calling the service is logged, and the
                // advertisement callback below still runs.
                LogUtils.errorWithThrowable(IMPL_TAG, e, "syncData2Service");
            }
        }

        // 通知广告界面消除
        if (client.adCallback != null) {
            client.adCallback.onSuccess();
            // Clearing the callback keeps a later reconnect from firing it a second time.
            client.adCallback = null;
        }

    }

}

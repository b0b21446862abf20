/*
 * Creates one process-wide holder that listens for the account service's init broadcast. When that
 * broadcast arrives and a listener is set, the listener is treated as a LoginClient, and its
 * serviceConnector runs on a new cached thread pool, which starts a service connection off the
 * receiver's thread. Only the first context passed to getInstance is kept; it is also used to
 * register the receiver.
 */
package login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.concurrent.Executors;

import app.log.LogUtils;

/**
 * 监听账号服务初始化广播
 */
public class LoginClientHolder {



    public ServiceInitListener serviceInitListener;
    public Context context;


    public static volatile LoginClientHolder instance;
    /**
     * Double-checked locking on the volatile instance builds the holder once. Later calls return
     * it and ignore their context argument.
     */
    public static LoginClientHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginClientHolder.class) {
                if (instance == null) {
                    instance = new LoginClientHolder(context);
                }
            }
        }
        return instance;
    }


    public LoginClientHolder(Context context) {
        this.context = context;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.debug("ServiceInitBroadcast", "onReceive %s", intent.getAction());
                if (TextUtils.equals(intent.getAction(), "cn.mellator.account.SERVICE_INIT")) {
                    // The field is read once into a local, so the null check and the use see the
                    // same listener even if it is replaced meanwhile.
                    ServiceInitListener listener = serviceInitListener;
                    if (listener != null) {
                        // The listener must be a LoginClient, or this cast throws.
                        LoginClient loginClient = (LoginClient) listener;
                        if (intent.getExtras() != null) {
                            LogUtils.debug("LoginClient", "onServiceInit %s", intent.getExtras().get("packageName"));
                        }
                        // The connector runs on a pool thread, so binding work does not run inside
                        // onReceive.
                        Executors.newCachedThreadPool().execute(loginClient.serviceConnector);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("cn.mellator.account.SERVICE_INIT");
        this.context.registerReceiver(receiver, filter);
    }

}

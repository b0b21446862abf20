/*
 * Keeps one binding to an account-manager service whose intent comes from a ServiceRule. It
 * rebinds when the target changes, when a bind fails or times out, and when the remote binder
 * dies. bindService unbinds any old service, binds the new one and arms a 3000 ms timeout.
 * onServiceConnected cancels that timeout, builds remoteClient and passes it to the
 * LoginServiceConnection listener. Binding state is guarded by lock, and abnormalPackages collects
 * packages flagged by timeouts or rapid rebinds and is handed to the rule before each lookup.
 */
package login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import account.client.AccountManagerHolder;
import account.client.AccountManagerService;
import app.log.LogUtils;

/**
 * 服务连接任务
 */
public class ServiceConnectTask implements Runnable {

    /**
     * Message codes for timeoutHandler; they only need to differ from each other.
     */
    private static final int BIND_SERVICE_TIME_OUT = 34;
    private static final int CLEAR_ABNORMAL_PACKAGE_NAME = 51;
    public final BindListener bindListener;

    public final Context context;
    public final BindRule bindRule;
    public String bindPackageName;
    /**
     * Holds the result of the last context.bindService call. Unbind and binder death reset it, and
     * unBindService calls unbindService only while it is true.
     */
    public boolean bound;

    /**
     * 异常绑定服务计数
     */
    public int retryCount = 0;
    /**
     * 最后一次绑定服务的包名
     */
    public String lastPackageName;

    /**
     * 最后一次绑定服务的时间戳
     */
    public long lastBindTime = 0;

    /**
     * Set in onServiceConnected and cleared on unbind or binder death, so null means no usable
     * connection.
     */
    public AccountManagerService remoteClient;

    /**
     * 绑定异常的包名列表
     */
    public final List<String> abnormalPackages = new ArrayList<>();

    /**
     * 同步锁
     */
    public final Object lock = new Object();

    public interface BindListener {
    }

    /**
     * 处理绑定超时和清理异常包名的消息
     */
    public final Handler timeoutHandler;

    {
        // A dedicated handler thread runs the timeout and cleanup messages off the main thread.
        // The instance initializer starts it before the constructor body runs.
        HandlerThread handlerThread = new HandlerThread("connect_thread");
        handlerThread.start();
        timeoutHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void dispatchMessage(@NonNull Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    //绑定服务超时逻辑处理
                    case BIND_SERVICE_TIME_OUT:
                        LogUtils.debug("ServiceConnectTask","BIND_SERVICE_TIME_OUT bind service time out");
                        String packageName = (String) msg.obj;
                        // The timed-out package is listed only for the length of this one rebind,
                        // so the rule can see it during that lookup; it is removed right after.
                        abnormalPackages.add(packageName);
                        bindService();
                        abnormalPackages.remove(packageName);
                        break;
                    case CLEAR_ABNORMAL_PACKAGE_NAME:
                        if (LogUtils.enabled) {
                            LogUtils.debug("ServiceConnectTask", "clear abnormal package list size %s",abnormalPackages.size());
                            for (String abnormalPackageName : abnormalPackages) {
                                LogUtils.debug("ServiceConnectTask", "abnormalPackageName %s",abnormalPackageName);
                            }
                        }
                        //清空异常包名列表
                        abnormalPackages.clear();
                        break;
                }
            }
        };
    }

    /**
     * 服务绑定回调
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                // A connection has arrived, so the pending timeout for it and any earlier cleanup
                // timer are cancelled.
                timeoutHandler.removeMessages(CLEAR_ABNORMAL_PACKAGE_NAME);
                timeoutHandler.removeMessages(BIND_SERVICE_TIME_OUT);
                LogUtils.debug("ServiceConnectTask", "remove BIND_SERVICE_TIME_OUT message %s", timeoutHandler);
                bindPackageName = name.getPackageName();
                LogUtils.debug("ServiceConnectTask", "onServiceConnected %s", bindPackageName);
                if (service == null) {
                    remoteClient = null;
                } else {
                    // A binder from the same process yields its local interface directly;
                    // otherwise calls go through a proxy over the binder.
                    IInterface localInterface = service.queryLocalInterface("cn.mellator.user.IAccountManager");
                    remoteClient = localInterface != null && localInterface instanceof AccountManagerService
                            ? (AccountManagerService) localInterface
                            : new AccountManagerService.IAccountManagerStub.IAccountManagerProxy(service);
                }
                try {
                    // Registering deathRecipient makes binderDied reset state and rebind if the
                    // remote process dies.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    LogUtils.errorWithThrowable("ServiceConnectTask", e, "linkToDeath");
                }
                if (bindListener != null) {
                    ((LoginServiceConnection) bindListener).onServiceConnected(name, service,remoteClient);
                }
            }
            timeoutHandler.sendEmptyMessageDelayed(CLEAR_ABNORMAL_PACKAGE_NAME, 60000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.error("ServiceConnectTask", "onServiceDisconnected %s",name.getPackageName());
            synchronized (lock) {
                // 断开连接时不做额外处理
            }
        }
    };

    /**
     * 服务异常死亡回调
     */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtils.error("ServiceConnectTask", "binderDied");
            synchronized (lock) {
                // Resets the same state as unBindService but does not unbind or unlink, since the
                // binder is already dead. The rebind happens after the lock is released.
                remoteClient = null;
                bindPackageName = null;
                bound = false;
                if (bindListener != null) {
                    BindListener listener = bindListener;
                    ((LoginServiceConnection) listener).client.service = null;
                    ((LoginServiceConnection) listener).client.impl.service = null;
                }
            }
            bindService();
        }
    };

    public ServiceConnectTask(Context context, BindRule bindRule, BindListener baseServiceListener) {
        this.context = context;
        this.bindRule = bindRule;
        bindListener = baseServiceListener;
    }



    /**
     * 检查绑定服务频率
     */
    public final void checkBindFrequency(ComponentName componentName) {
        LogUtils.error("ServiceConnectTask", "last check service %s， current want to bind service %s",lastPackageName, componentName.getPackageName());
        // Example: binds to one package at 0, 1, 2, 3, 4 and 5 s. The first one resets the count
        // because the previous package differed. Each later one comes within 4000 ms of the one
        // before, so the count goes 1 through 5; at 5 the package is flagged and the count
        // restarts. A new package or a gap over 4000 ms resets the count, and the same name can be
        // flagged more than once.
        if (TextUtils.equals(componentName.getPackageName(), lastPackageName)) {
            LogUtils.error("ServiceConnectTask", "同个服务时间差 %s", (System.currentTimeMillis() - lastBindTime));
            if (System.currentTimeMillis() - lastBindTime <= 4 * 1000) {
                retryCount++;
                Log.e("ServiceConnectTask", "bind service abnormal " + retryCount + " times");
                if (retryCount >= 5) {
                    Log.e("ServiceConnectTask", "4s bind service 5 times !!!");
                    abnormalPackages.add(componentName.getPackageName());
                    retryCount = 0;
                }
            } else {
                LogUtils.debug("ServiceConnectTask", "normal bind");
                retryCount = 0;
            }
        } else {
            LogUtils.debug("ServiceConnectTask", "normal bind");
            retryCount = 0;
        }
        // The time is updated on every call, so the 4000 ms window is measured between consecutive
        // attempts, not from the first one.
        lastPackageName = componentName.getPackageName();
        lastBindTime = System.currentTimeMillis();
    }

    /**
     * 绑定服务
     */
    public final void bindService() {
        synchronized (lock) {
            // 移除绑定超时消息
            timeoutHandler.removeMessages(BIND_SERVICE_TIME_OUT);
            LogUtils.debug("ServiceConnectTask", "remove BIND_SERVICE_TIME_OUT message %s", timeoutHandler);
            ServiceRule serviceRule = (ServiceRule) bindRule;
            // The rule receives the live list, not a copy, so later additions and clears are
            // visible to it.
            serviceRule.abnormalPackages = abnormalPackages;
            final Intent intent = serviceRule.findServiceIntent(context);
            LogUtils.debug("ServiceConnectTask", "want to bind intent %s", intent);
            LogUtils.debug("ServiceConnectTask", "mConnectBindPackageName %s", bindPackageName);
            if (intent != null && intent.getComponent() != null) {
                // The frequency check runs before the same-target check, so repeated requests for
                // the already-bound package still count toward flagging it.
                checkBindFrequency(intent.getComponent());
                if (TextUtils.equals(bindPackageName, intent.getComponent().getPackageName())) {
                    LogUtils.debug("ServiceConnectTask", "target service == current service");
                    return;
                }
                // The old connection is released before the new bind, so at most one binding is
                // held.
                unBindService();
                bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                LogUtils.debug("ServiceConnectTask", "bind new service %s", bound);
                if (!bound) {
                    // A failed bind retries at once, re-entering the lock on this thread. Each
                    // retry passes through checkBindFrequency again, so rapid failures end up
                    // flagging the package.
                    bindService();
                }
                //发送绑定超时消息
                Message message = Message.obtain();
                message.what = BIND_SERVICE_TIME_OUT;
                message.obj = intent.getComponent().getPackageName();
                timeoutHandler.sendMessageDelayed(message, 3000);
                LogUtils.debug("ServiceConnectTask", "send BIND_SERVICE_TIME_OUT message %s", timeoutHandler);
            } else {
                // With no intent to bind, the client's pending auth callback gets error "-1" once
                // and is then cleared, so it is not reported twice.
                if (bindListener != null) {
                    BindListener bindListener = this.bindListener;
                    LoginServiceConnection loginServiceConnection = (LoginServiceConnection) bindListener;
                    AccountManagerHolder.AuthCallback callback = loginServiceConnection.client.adCallback;
                    if (callback != null) {
                        callback.onError("-1" , "Not Fount Target Intent");
                        loginServiceConnection.client.adCallback = null;
                    }

                }
            }
        }
    }

    /**
     * 解绑服务
     */
    public void unBindService() {
        LogUtils.debug("ServiceConnectTask", "unBindService %s bind state %s", bindPackageName, bound);
        synchronized (lock) {
            // unbindService is skipped unless a bind succeeded. The fields below are reset in
            // either case, leaving the task in its unbound state.
            if (bound) {
                if (remoteClient != null) {
                    remoteClient.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                context.unbindService(serviceConnection);
            }
            remoteClient = null;
            bindPackageName = null;
            bound = false;
            // The client's cached service references are cleared as well, so nothing keeps using
            // the dropped connection.
            if (bindListener != null) {
                BindListener listener = bindListener;
                ((LoginServiceConnection) listener).client.service = null;
                ((LoginServiceConnection) listener).client.impl.service = null;
            }
        }
    }

    @Override
    public void run() {
        // Running without a rule fails fast, before any binding is attempted.
        if (bindRule == null) {
            throw new IllegalStateException("service bind need rule");
        }
        bindService();
    }
}

package com.quamedex.messenger.client;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quamedex.messenger.AppUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that tracks bound connections by action name in a concurrent map.
 */
public class ServiceBinder {

    private static final String TAG = "ServiceBinder";
    private static final String TWCORE_SERVICE_ACTION = "com.tw.core.model.MessageService";
    public ConcurrentHashMap<String,Connection> connections = new ConcurrentHashMap<>();

    public static ServiceBinder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Bind com.tw.core.model.MessageService
     * 和通信服务绑定
     *
     * @param context binder context looper
     *                进程上下文
     * @param callback Service connect success callback
     *                 服务连接成功回调
     * @return result
     *          绑定结果
     */
    public boolean bindTwCoreService(Context context,IServiceConnectCallback callback) {
        return bindService(context,TWCORE_SERVICE_ACTION,callback);
    }

    /**
     * Bind the remote service with the given action
     * 和远程服务绑定
     *
     * @param context binder context looper
     *                进程上下文
     * @param actionName the remote service action name
     *                   远程服务的Action
     * @param callback Service connect success callback
     *                 服务连接成功回调
     * @return result
     *          绑定结果
     */
    public boolean bindService(Context context,String actionName, IServiceConnectCallback callback) {
        // An existing connection short-circuits binding and reports success at once, synchronously
        // on the caller's thread.
        if (connections.containsKey(actionName)) {
            Log.d(TAG,actionName + " is bind");
            if (callback != null) {
                callback.onConnectSuccess(connections.get(actionName));
            }
            return true;
        }
        Intent intent = new Intent(actionName);
        // A null explicit intent, meaning no service resolved for the action, falls through to the
        // error path.
        intent = AppUtils.getExplicitIntent(context, intent);
        if (intent != null) {
            Connection connection = new Connection(context,actionName, this, callback);
            // Success here only means the bind was requested; the connection enters the map later
            // in onServiceConnected, and the callback fires then.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                Log.d(TAG,actionName + " bind success");
                return true;
            }
        }
        Log.e(TAG,actionName + " bind error");
        return false;
    }

    /**
     * UnBind com.tw.core.model.MessageService
     * 和通信服务解绑
     *
     * @param context unbinder context looper
     *                进程上下文
     */
    public void unBindTwCoreService(Context context) {
        unBindService(context,TWCORE_SERVICE_ACTION);
    }

    /**
     * UnBind the remote service with the given action
     * 和远程服务解绑
     *
     * @param context unbinder context looper
     *                进程上下文
     * @param serviceActionName the remote service action name
     *                          远程服务的Action
     */
    public void unBindService(Context context,String serviceActionName) {
        // Only connections that have completed onServiceConnected are in the map, so a pending
        // bind cannot be unbound here.
        Connection connection = connections.get(serviceActionName);
        if (connection != null) {
            context.unbindService(connection);
            connections.remove(serviceActionName);
            Log.d(TAG,serviceActionName + " unbind success");
        }
    }

    public void unBindAll(Context context) {
        Iterator<Map.Entry<String, Connection>> iterator = connections.entrySet().iterator();
        while (iterator.hasNext()) {
            context.unbindService(iterator.next().getValue());
            // Removal through the iterator keeps the traversal valid on the concurrent map.
            iterator.remove();
        }
    }
    private static class InstanceHolder {
        static ServiceBinder INSTANCE = new ServiceBinder();
    }
}

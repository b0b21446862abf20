/*
 * Binds to the one installed service that answers the message-service action and tracks it under a
 * single key in two maps: one for a bind that was accepted and one for a service that has
 * connected. bind returns at once with the existing connection when connected, waits on a pending
 * bind, or else resolves the action to an explicit component and calls bindService. unbind
 * reverses this and clears both maps.
 */
package app.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceBinder {


    /**
     * The holder class creates the shared instance on first use.
     */
    public static class SingletonHolder {
        public static ServiceBinder instance = new ServiceBinder();
    }

    public ConcurrentHashMap<String,MessengerConnection> connectedServices = new ConcurrentHashMap<String, MessengerConnection>();
    public ConcurrentHashMap<String,MessengerConnection> boundServices = new ConcurrentHashMap<String, MessengerConnection>();


    public boolean bind(Context context, ConnectionListener listener) {
        //service had connected
        if (connectedServices.containsKey("com.tw.core.model.MessageService")) {
            Log.d("ServiceBinder", "com.tw.core.model.MessageService is connect success");
            listener.onConnected(connectedServices.get("com.tw.core.model.MessageService"));
            return true;
        }

        Intent service = new Intent("com.tw.core.model.MessageService");

        // 1   queryIntentServices( )--PackageManager方法
        // 参数：service-隐式Intent,
        //       0-表示需要返回的信息，那flags=0就是没有附加信息
        //返回值：List<ResolveInfo>-一个装有ResolveInfo对象的队列
        List<ResolveInfo> info = context.getPackageManager().queryIntentServices(service, 0);

        //2   判段ResolveInfo的数量--判断是否有满足该隐式启动的服务
        if (info == null || info.size() != 1) {  //info只能有一条数据
            service = null;
        } else {
            //3  获取ResolveInfo对象，从对象中获取需要启动的服务同事信息，包括服务所在的包名，服务名，
            ServiceInfo serviceInfo = info.get(0).serviceInfo;
            //4  构建ComponentName对象--ComponentName中包含了启动一个服务的必要信息：服务名，包名
            ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            //5  通过ComponetName对象构建真实启动的--显示Intent
            service = new Intent(service);
            service.setComponent(component);
        }


        if (service != null) {
            MessengerConnection connection = new MessengerConnection("com.tw.core.model.MessageService", this, listener);
            // When a bind is already pending, the new connection is discarded, so this listener is
            // not called when the service connects; only the first caller's listener is.
            if (boundServices.containsKey("com.tw.core.model.MessageService")) {
                Log.d("ServiceBinder", connection + " is bind and wait service connect");
                return true;
            } else {
                if (context.bindService(service, connection, Context.BIND_AUTO_CREATE)) {
                    Log.d("ServiceBinder", "com.tw.core.model.MessageService bind success");
                    boundServices.put("com.tw.core.model.MessageService", connection);
                    return true;
                }
            }
        }
        Log.e("ServiceBinder", "com.tw.core.model.MessageService bind error");
        return false;
    }

    public void unbind(Context context) {
        MessengerConnection connection = boundServices.get("com.tw.core.model.MessageService");
        Log.d("ServiceBinder", "unbind connection " + connection);
        if (connection != null) {
            // Only a connection that bind stored is unbound; the maps are cleared here because
            // onServiceDisconnected is not called for an explicit unbind.
            context.unbindService(connection);
            boundServices.remove("com.tw.core.model.MessageService");
            connectedServices.remove("com.tw.core.model.MessageService");
            Log.d("ServiceBinder", "com.tw.core.model.MessageService unbind success");
        }
    }
}

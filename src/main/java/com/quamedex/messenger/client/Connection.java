/*
 * Wraps a bound remote service in a Messenger for sending and routes its replies back to a
 * callback. When connected, it records itself in the ServiceBinder's connections map under its
 * action name, so binding again reuses it. When disconnected, it removes that entry and drops both
 * the service Messenger and the connect callback. Each send sets replyTo to a local Messenger,
 * whose handler passes every reply to the callback from the latest send.
 */
package com.quamedex.messenger.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class Connection implements ServiceConnection {

    private Messenger mService;
    private static final String TAG = "Connection";
    private IServiceConnectCallback mServiceConnectCallback;
    private Context mContext;
    /**
     * Only one reply callback is held, and each send replaces it, so late replies to an earlier
     * send reach the newer callback.
     */
    private IMessageApplyCallback mIMessageApplyCallback;
    private Messenger mMessenger;
    private ServiceBinder mServiceBinder;
    private String mActionName;

    public Connection(Context context,String actionName, ServiceBinder serviceBinder, IServiceConnectCallback callback) {
        mContext = context;
        mActionName = actionName;
        mServiceConnectCallback = callback;
        mServiceBinder = serviceBinder;
        // The no-argument Handler constructor binds to the constructing thread's Looper, so the
        // constructor must run on a thread that has one.
        mMessenger = new Messenger(new ConnectionHandler());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected " + name.getClassName());
        // The entry is added before the callback runs, so a bindService for this action made
        // inside onConnectSuccess returns this connection.
        mServiceBinder.connections.put(mActionName,this);
        mService = new Messenger(service);
        if (mServiceConnectCallback != null) {
            mServiceConnectCallback.onConnectSuccess(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected " + name.getClassName());
        mServiceBinder.connections.remove(mActionName);
        mService = null;
        // Because the callback is cleared, a later reconnection by the system still restores the
        // Messenger but notifies nobody.
        mServiceConnectCallback = null;
    }

    public void sendMessageToServer(Message message, IMessageApplyCallback callback) {
        mIMessageApplyCallback = callback;
        // Before connection, the message is silently not sent, yet the callback has already been
        // replaced.
        if (mService != null) {
            try {
                message.replyTo = mMessenger;
                mService.send(message);
                Log.d(TAG, "data send " + message);
            } catch (RemoteException e) {
                // A failed send is only printed, and the caller is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * handle messages which from server
     * 处理从服务端接收到的消息
     */
    class ConnectionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage " + msg);
            if (mIMessageApplyCallback != null) {
                mIMessageApplyCallback.onApply(msg);
            }
        }
    }

}

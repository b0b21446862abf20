/*
 * Wraps one binding to a remote Messenger service. ServiceBinder creates it and passes it to
 * bindService. The connect callback records it in the binder's connected map and wraps the service
 * binder in a Messenger. sendMessage then forwards messages with a reply Messenger attached, and
 * replies arrive on a main-looper handler that passes them to the callback given with the latest
 * send.
 */
package app.messenger;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;

public class MessengerConnection implements ServiceConnection {


    /**
     * Key under which ServiceBinder stores this connection in both of its maps.
     */
    public String serviceKey;
    public Messenger remoteMessenger;

    public Messenger replyMessenger; //receives replies from the remote service

    public ConnectionListener listener;

    public ServiceBinder binderManager;
    public MessageCallback callback;


    public MessengerConnection(String serviceKey, ServiceBinder binderManager, ConnectionListener listener) {
        this.serviceKey = serviceKey;
        this.listener = listener;
        this.binderManager = binderManager;
        this.replyMessenger = new Messenger(new IncomingHandler(this));
    }

    /**
     * 发送消息给远程
     */
    public void sendMessage(Message message, MessageCallback callback) {
        // Stored even when not connected, and replaces any earlier callback, so replies to earlier
        // sends also go to this one.
        this.callback = callback;
        // Before onServiceConnected, or after a disconnect, the message is dropped without error.
        if (remoteMessenger != null) {
            try {
                message.replyTo = replyMessenger;
                remoteMessenger.send(message);
                Log.d("Connection","data send " + message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("Connection","onServiceConnected " + name.getClassName());
        binderManager.connectedServices.put(serviceKey, this);
        remoteMessenger = new Messenger(service);
        if (listener != null) {
            listener.onConnected(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("Connection","onServiceDisconnected " + name.getClassName());
        // Clearing both binder maps makes the next bind start a fresh binding; the listener is
        // dropped as well.
        binderManager.boundServices.remove(serviceKey);
        binderManager.connectedServices.remove(serviceKey);
        remoteMessenger = null;
        listener = null;
    }

    public static class IncomingHandler extends Handler {
        /**
         * Held weakly so the handler does not keep the connection alive; once it is collected,
         * replies are ignored.
         */
        public final WeakReference<MessengerConnection> connection;

        public IncomingHandler(MessengerConnection connection) {
            super(Looper.getMainLooper());
            this.connection = new WeakReference<MessengerConnection>(connection);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("Connection","handleMessage " + msg);
            MessengerConnection connection = this.connection.get();
            if (connection != null && connection.callback != null) {
                connection.callback.onMessage(msg);
            }
        }
    }
}

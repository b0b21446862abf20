/*
 * Binds to a messenger service and, once connected, sends the given token as a Parcelable under
 * the key "data", tagged with the message code chosen at construction. The context field must be
 * set before sendToken is called, because it is passed straight to bind.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import app.messenger.ConnectionListener;
import app.messenger.MessengerConnection;
import app.messenger.ServiceBinder;

import cn.mellator.user.bean.Token;

public class CoreSender {
    public Context context;
    public static int messageWhat;
    final int ownMessageWhat;

    public CoreSender(int messageWhat) {
        // Every new instance overwrites the shared static code, so ownMessageWhat is what keeps
        // this sender's own code for its messages.
        CoreSender.messageWhat = messageWhat;
        this.ownMessageWhat = messageWhat;
    }

    public void sendToken(final Token newToken) {
        ServiceBinder.SingletonHolder.instance.bind(context, new ConnectionListener() {
            @Override
            public void onConnected(MessengerConnection connection) {
                Message message = Message.obtain();
                message.what = ownMessageWhat;
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", newToken);
                // The bundle gets the token's class loader so the receiver can rebuild the
                // Parcelable.
                bundle.setClassLoader(newToken.getClass().getClassLoader());
                message.obj = bundle;
                connection.sendMessage(message, null);
            }
        });
    }
}

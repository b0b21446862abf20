/*
 * Connection listener that takes a CoreSender's message code and posts a bare message with no
 * reply target once connected.
 */
package app.login;

import android.os.Message;

import app.messenger.ConnectionListener;
import app.messenger.MessengerConnection;

// Sends a message without token data to the core.
public class ResetMessageCallback implements ConnectionListener {
    private final int messageWhat;

    public ResetMessageCallback(CoreSender coreSender) {
        // The code is copied at construction, so later senders cannot change it.
        this.messageWhat = coreSender.ownMessageWhat;
    }

    @Override
    public void onConnected(MessengerConnection connection) {
        Message message = Message.obtain();
        message.what = messageWhat;
        connection.sendMessage(message, null);
    }
}

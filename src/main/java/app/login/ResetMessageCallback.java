package app.login;

import android.os.Message;

import app.messenger.ConnectionListener;
import app.messenger.MessengerConnection;

// Sends a message without token data to the core.
public class ResetMessageCallback implements ConnectionListener {
    public ResetMessageCallback(CoreSender coreSender) {
    }

    /**
     * The code comes from the static CoreSender.messageWhat, set by the most recently built
     * sender, not by the one passed in.
     */
    @Override
    public void onConnected(MessengerConnection connection) {
        Message message = Message.obtain();
        message.what = CoreSender.messageWhat;
        connection.sendMessage(message, null);
    }
}

/*
 * Receives each reply that a MessengerConnection's handler gets on the main thread.
 */
package app.messenger;

import android.os.Message;

/**
 * 处理远处返回的消息
 */
public interface MessageCallback {
    void onMessage(Message msg);
}

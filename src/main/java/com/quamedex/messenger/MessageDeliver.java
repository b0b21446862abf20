/*
 * Routes each incoming Message to every registered listener whose id list contains message.what.
 * Listeners sit in one static list reached through the singleton, and register and unRegister
 * change it. For id 9999 with a Bundle payload, the Bundle's "data" string becomes an EmqMessage
 * and is throttled per msgId and taskId through a stored timestamp. Other Bundle payloads go to
 * receiveAppMessage, and non-Bundle payloads go to receiveMessage.
 */
package com.quamedex.messenger;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.quamedex.messenger.server.IAppMessage;

import cn.mellator.travel.bean.EmqMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MessageDeliver {
    /**
     * Duplicates are allowed, so a listener registered twice gets each matching message twice, and
     * unRegister removes only one entry.
     */
    public static List<IAppMessage> sIAppMessages = new ArrayList<>();
    private static final String TAG = "MessageDeliver";
    private static MessageDeliver sMessageDeliver = new MessageDeliver();

    public static MessageDeliver get() {
        return sMessageDeliver;
    }

    public void register(IAppMessage iAppMessage) {
        sIAppMessages.add(iAppMessage);
    }

    public void unRegister(IAppMessage iAppMessage) {
        sIAppMessages.remove(iAppMessage);
    }

    public void deliver2Listener(Context context, Message message) {
        // The set is shared by all listeners for this one delivery. Once a key passes the interval
        // check and its stored time is set to now, later listeners skip the check instead of being
        // dropped by that fresh timestamp.
        HashSet<String> passedKeys = new HashSet<>();
        for (IAppMessage item : sIAppMessages) {
            int[] messageIds = item.getMessageId();
            // If a listener lists the same id twice, it is called twice for one message.
            for (int i = 0; i < messageIds.length; i++) {
                if (messageIds[i] == message.what) {
                    if (message.what == 9999) {
                        if (message.obj instanceof Bundle) {
                            mqMessageHandle(context, message.replyTo, item, ((Bundle) message.obj).getString("data"), passedKeys);
                        } else {
                            item.receiveMessage(message);
                        }
                    } else {
                        if (message.obj instanceof Bundle) {
                            item.receiveAppMessage(message.replyTo, ((Bundle) message.obj).getString("data"));
                        } else {
                            item.receiveMessage(message);
                        }
                    }

                }
            }
        }
    }

    private void mqMessageHandle(Context context, Messenger messenger, IAppMessage iAppMessage, String data, HashSet<String> passedKeys) {
        // If create returns null, this listener silently gets nothing.
        EmqMessage emqMessage = EmqMessage.create(data);
        if (emqMessage != null) {
            long currentTime = System.currentTimeMillis();
            String key = emqMessage.msgId + emqMessage.taskId;
            // Drop the message if it arrives sooner than the requested interval since the last delivery
            if (emqMessage.msgTime > 0 && !passedKeys.contains(key)) {
                long last = SpUtils.getLong(context, key, 0);
                long requestInterval = emqMessage.msgTime;
                long interval = currentTime - last;
                Log.i(TAG, "request interval " + requestInterval + " real interval " + interval);
                // For example, with msgTime 60000, a stored time of 100000 and now 130000, the
                // interval is 30000, so the message is dropped. A key never stored reads as 0, so
                // it always passes.
                if (interval < emqMessage.msgTime) {
                    return;
                }
            }
            // The time is written only when a message is delivered, so dropped messages do not
            // push the window forward.
            SpUtils.putLong(context, key, currentTime);
            passedKeys.add(key);
            iAppMessage.receiveMqMessage(messenger, emqMessage);
        }
    }
}

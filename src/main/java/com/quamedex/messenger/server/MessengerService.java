/*
 * Receives Messages sent to a bound Messenger and hands each one to every subscriber in
 * MessageDeliver.sIAppMessages once per id in its list that equals msg.what. onCreate wraps
 * IncomingHandler in the Messenger that onBind exposes. A what of 9999 with a Bundle carries a
 * packed string that is parsed into an EmqMessage and rate-limited per key through timestamps in
 * the "base_sp" preferences. Other Bundles pass their "data" string, and anything else passes as
 * the raw Message.
 */
package com.quamedex.messenger.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import app.travel.util.BytesUtil;
import com.quamedex.messenger.MessageDeliver;
import cn.mellator.travel.bean.EmqMessage;

/**
 * Bound service that receives Messages through a Messenger and hands each one to every subscriber
 * in MessageDeliver.sIAppMessages whose message ids include msg.what.
 */
public class MessengerService extends Service {
    public Messenger messenger;
    @Override
    public void onCreate() {
        super.onCreate();
        // The no-argument Handler uses the Looper of the thread running onCreate, the main thread
        // for a service, so messages are handled there one at a time.
        messenger = new Messenger(new IncomingHandler(this,MessageDeliver.get()));
    }

    public static class IncomingHandler extends Handler {
        public MessageDeliver registry;
        public Context context;
        public IncomingHandler(Context context, MessageDeliver registry){
            this.registry = registry;
            this.context = context;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("MessengerService", "handleMessage " + msg);
            // Throws NullPointerException before any subscriber is reached if the handler was
            // built without a registry.
            Objects.requireNonNull(registry);
            // Holds the keys already delivered for this one message, so a later subscriber or id
            // with the same key skips the elapsed-time check.
            HashSet<String> passedKeys = new HashSet<>();
            for(IAppMessage subscriber : MessageDeliver.sIAppMessages){
                int[] whats = subscriber.getMessageId();
                for (int i = 0; i < whats.length; i++) {
                    if (whats[i] == msg.what) {
                        if(msg.what==9999&&msg.obj instanceof Bundle){
                            Messenger replyTo = msg.replyTo;
                            String string = ((Bundle) msg.obj).getString("data");
                            EmqMessage messageInfo = null;
                            try {
                                // More than 22 chars guarantees a non-empty Base64 body after the
                                // 4-char type, 10-char id and 8-char interval; shorter or empty
                                // data leaves messageInfo null and nothing is delivered.
                                if (!TextUtils.isEmpty(string) && string.length() > 22) {
                                    String type = string.substring(0, 4);
                                    String id = string.substring(4, 14);
                                    // Eight hex chars decode to four bytes, which
                                    // BytesUtil.bytesToInt reads as a seconds count.
                                    String interval = string.substring(14, 22);
                                    // decode the hex-encoded interval
                                    byte[] intervalBytes;
                                    if (interval != null && !"".equals(interval)) {
                                        int length = interval.length() / 2;
                                        intervalBytes = new byte[length];
                                        char[] chars = interval.toCharArray();
                                        for (int j = 0; j < length; j++) {
                                            int pos = j * 2;
                                            // Each pair of hex chars becomes one byte, high nibble
                                            // first: for "3C", 3 << 4 | 12 gives 60. Only
                                            // uppercase digits appear in the lookup string.
                                            intervalBytes[j] = (byte) ((byte) "0123456789ABCDEF".indexOf(chars[pos]) << 4
                                                    | (byte) "0123456789ABCDEF".indexOf(chars[pos + 1]));
                                        }
                                    } else {
                                        intervalBytes = null;
                                    }
                                    long intervalMillis = BytesUtil.bytesToInt(intervalBytes,4) * 1000;
                                    String base64 = string.substring(22);
                                    // URL_SAFE expects '-' and '_' in place of '+' and '/'; a
                                    // malformed body throws and is caught below.
                                    String result = new String(Base64.decode(base64, Base64.URL_SAFE), "UTF-8");
                                    messageInfo = new EmqMessage(type, id, intervalMillis, result);
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed, so this match delivers nothing.
                                e.printStackTrace();
                            }
                            if (messageInfo != null){
                                long currentTimeMillis = System.currentTimeMillis();
                                String key = messageInfo.msgId + messageInfo.taskId;
                                // With msgTime 60000, a key last stored at 100000 and now 130000,
                                // the elapsed 30000 is below 60000 and the delivery is skipped; a
                                // msgTime of 0 or less turns the check off.
                                if(messageInfo.msgTime > 0 && !passedKeys.contains(key)){
                                    // Default 0 means a key never delivered before compares
                                    // against the full epoch time and normally passes.
                                    long interval = context.getSharedPreferences("base_sp", Context.MODE_PRIVATE).getLong(key, 0);
                                    Log.i("MessageDeliver", "request interval " + messageInfo.msgTime + " real interval " + (currentTimeMillis - interval));
                                    // This skips only this matching entry; a key that already
                                    // passed for this message is not checked again.
                                    if((currentTimeMillis - interval)<messageInfo.msgTime){
                                        continue;
                                    }
                                }
                                // The time is stored before the subscriber is called; apply writes
                                // asynchronously.
                                SharedPreferences.Editor edit = context.getSharedPreferences("base_sp", Context.MODE_PRIVATE).edit();
                                edit.putLong(key,currentTimeMillis);
                                edit.apply();
                                passedKeys.add(key);
                                subscriber.receiveMqMessage(replyTo, messageInfo);
                            }
                         }else if(msg.obj instanceof Bundle){
                            // Reached for Bundles whose what is not 9999; only the "data" string
                            // and the reply Messenger are passed on.
                            subscriber.receiveAppMessage(msg.replyTo, ((Bundle) msg.obj).getString("data"));
                        }else {
                            // Non-Bundle payloads, including what 9999 without a Bundle, go
                            // through as the whole Message.
                            subscriber.receiveMessage(msg);
                        }
                    }
                }
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Relies on the messenger created in onCreate, which the system runs before any bind.
        return messenger.getBinder();
    }

}

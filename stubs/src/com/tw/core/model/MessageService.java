package com.tw.core.model;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cn.mellator.user.bean.Token;

/**
 * Stand-in for the head-unit core's Messenger service (another app, bound by the action of the same
 * name). It keeps the last token pushed to it: {@code what} 1002 (mainland) or 1003 (overseas) with
 * {@code obj} a Bundle holding the Token under "data"; a message without data clears it.
 */
public class MessageService extends Service {

    public static volatile Token token;
    public static volatile int lastWhat;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            lastWhat = msg.what;
            if (msg.obj instanceof Bundle) {
                Bundle data = (Bundle) msg.obj;
                data.setClassLoader(Token.class.getClassLoader());
                token = data.getParcelable("data");
            } else {
                token = null;
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}

/*
 * Listener contract for MessageDeliver: getMessageId gives the what values to receive, and each
 * match calls one receive method chosen by id and payload type.
 */
package com.quamedex.messenger.server;

import android.os.Message;
import android.os.Messenger;

import cn.mellator.travel.bean.EmqMessage;

public interface IAppMessage {

    /**
     * 获取监听的消息Id
     */
    int[] getMessageId();

    /**
     * 处理EMQ消息（消息Id 9999）
     */
    void receiveMqMessage(Messenger backMessenger, EmqMessage emqMessage);


    /**
     * 接收到的app间消息,data为Bundle中"data"对应的字符串
     */
    void receiveAppMessage(Messenger backMessenger, String data);

    /**
     * 处理obj不是Bundle的其他消息
     */
    void receiveMessage(Message message);
}

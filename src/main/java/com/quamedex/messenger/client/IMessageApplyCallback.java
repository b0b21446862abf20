package com.quamedex.messenger.client;

import android.os.Message;

/**
 * Receives server replies for a Connection.
 */
public interface IMessageApplyCallback {

    /**
     * When message apply success
     * 当消息已经被响应
     *
     * @param message return message.data content
     *                服务端反馈的消息
     */
    void onApply(Message message);
}

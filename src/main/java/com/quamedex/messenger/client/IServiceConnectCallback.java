package com.quamedex.messenger.client;

/**
 * Notified when a Connection is usable.
 */
public interface IServiceConnectCallback {

    /**
     * When service connect is success
     * 当服务绑定成功
     * @param connection remote service connection
     *                   远程连接
     */
    void onConnectSuccess(Connection connection);
}

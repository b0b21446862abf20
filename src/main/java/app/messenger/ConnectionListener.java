package app.messenger;

/**
 * Told when the connection to the remote messenger service is ready.
 */
public interface ConnectionListener {
    /**
     * The connection passed in is the one now ready for use.
     */
    void onConnected(MessengerConnection connection);
}

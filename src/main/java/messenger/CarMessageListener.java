package messenger;

import com.quamedex.messenger.server.IAppMessage;

/**
 * A message listener that also decides whether the app starts itself.
 */
public interface CarMessageListener extends IAppMessage {
    void tryAutoStart();
}

package location;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

/**
 * Told of changes of the account state.
 */
public interface UserStateListener {
    void onTokenUpdated(Token token);

    /**
     * token may be null, so implementations must accept null.
     */
    void onTokenInvalid(Token token);

    void onUserUpdated(UserBean user);

    void onSyncDone();
}

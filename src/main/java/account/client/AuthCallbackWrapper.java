/*
 * Wraps an auth callback so the holder's initialized flag follows each outcome; on success it also
 * marks the shared user state tracker ready and notifies its listeners before the wrapped callback
 * runs.
 */
package account.client;

public class AuthCallbackWrapper implements AccountManagerHolder.AuthCallback {

    public final AccountManagerHolder manager;
    public final AccountManagerHolder.AuthCallback callback;

    public AuthCallbackWrapper(AccountManagerHolder manager, AccountManagerHolder.AuthCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        manager.initialized = false;
        // A null callback is allowed; only the flag changes then.
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onSuccess() {
        manager.initialized = true;
        location.UserStateTracker tracker = location.UserStateTracker.Companion.get();
        // Set before notifying, so listeners that check it during onSyncDone already see true.
        tracker.ready = true;
        for (location.UserStateListener listener : tracker.getListeners()) {
            listener.onSyncDone();
        }
        // The wrapped callback runs only after every listener has been notified.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

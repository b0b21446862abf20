/*
 * Sends one font result to every callback waiting under its key in FontLoader.pendingRequests,
 * taking and removing that list under FontLoader.lock.
 */
package fonts;

import java.util.ArrayList;

import androidx.core.util.Consumer;

public class CallbackDispatcher implements Consumer<FontLoader.FontResult> {

    public final String key;

    public CallbackDispatcher(String uid) {
        this.key = uid;
    }

    @Override
    public void accept(FontLoader.FontResult object) {
        final ArrayList<Consumer<FontLoader.FontResult>> callbacks;
        synchronized (FontLoader.lock) {
            callbacks = FontLoader.pendingRequests.get(key);
            if (callbacks == null) {
                return;
            }
            // Once the list is removed, a second delivery for the same key finds null and returns,
            // so each list of callbacks is notified at most once.
            FontLoader.pendingRequests.remove(key);
        }
        // The callbacks run after the lock is released.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).accept(object);
        }
    }
}

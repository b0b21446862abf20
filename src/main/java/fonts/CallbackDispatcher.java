package fonts;

import java.util.ArrayList;

import app.result.ResultCallback;

public class CallbackDispatcher implements ResultCallback<FontLoader.FontResult> {

    public final String key;

    public CallbackDispatcher(String uid) {
        this.key = uid;
    }

    @Override
    public void onResult(FontLoader.FontResult object) {
        final ArrayList<ResultCallback<FontLoader.FontResult>> callbacks;
        synchronized (FontLoader.lock) {
            callbacks = FontLoader.pendingRequests.get(key);
            if (callbacks == null) {
                return;
            }
            FontLoader.pendingRequests.remove(key);
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onResult(object);
        }
    }
}

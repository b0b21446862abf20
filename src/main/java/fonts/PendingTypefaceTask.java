/*
 * Runnable bound to a CallbackHolder; run() casts it to TypefaceCallbackHolder, so a holder of any
 * other type throws ClassCastException.
 */
package fonts;

import app.fonts.callback.TypefaceCallback;
import app.fonts.request.TypefaceCallbackHolder;

public class PendingTypefaceTask implements Runnable {

    public final CallbackHolder owner;

    public PendingTypefaceTask(FileUtil fileUtil, CallbackHolder owner, int pendingResId) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TypefaceCallbackHolder holder = (TypefaceCallbackHolder) owner;
        TypefaceCallback callback = holder.callback;
    }
}

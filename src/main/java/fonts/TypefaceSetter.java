/*
 * Runnable that hands an already loaded Typeface to the callback held in a TypefaceCallbackHolder.
 * A holder of another type throws ClassCastException.
 */
package fonts;

import android.graphics.Typeface;

import app.fonts.callback.TypefaceCallback;
import app.fonts.request.TypefaceCallbackHolder;

public class TypefaceSetter implements Runnable {
    public final Typeface typeface;
    public final CallbackHolder callbackHolder;

    public TypefaceSetter(FileUtil fileUtil, CallbackHolder callbackHolder,Typeface typeface) {
        this.callbackHolder = callbackHolder;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        TypefaceCallbackHolder holder = (TypefaceCallbackHolder) callbackHolder;
        TypefaceCallback callback = holder.callback;
        // With no callback set, the typeface is dropped without notice.
        if (callback != null) {
            callback.onTypefaceLoaded(typeface);
        }
    }
}

package loader;

import android.content.Context;

import app.listener.EventListener;

/**
 * Loads a native library by name and tells {@link #listener} when it can't.
 */
public class LibraryLoader {
    public EventListener listener;

    public boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            if (listener != null) {
                listener.onFailure(name, e);
            }
            return false;
        }
    }
}

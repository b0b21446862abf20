package crash;

import android.content.Context;

/**
 * Stand-in for a crash-report SDK's file/context helper (not served under this name).
 */
public final class FileUtil {
    /** The application context, or the given one when it has none. */
    public static Context getContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        return app != null ? app : context;
    }
}

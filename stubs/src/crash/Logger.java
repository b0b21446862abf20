package crash;

import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for a crash-report SDK's internal logger (not served under this name): prints to logcat under
 * the tag "CrashReport".
 */
public final class Logger {
    private static final String TAG = "CrashReport";

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void log(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    /** Returns true once the error is logged, so the caller need not print it again. */
    public static boolean logError(Throwable t) {
        Log.e(TAG, "error", t);
        return true;
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}

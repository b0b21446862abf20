package crashmonitor;

import android.content.Context;

/**
 * Stand-in for a crash-report SDK's crash monitor (not served under this name): installs {@link #handler}
 * as the default handler of uncaught Java exceptions.
 */
public final class CrashMonitor {
    public static boolean started;
    public static boolean debug;
    public static MonitorHandler handler;

    public static synchronized void start(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != null && current != handler) {
            handler.previous = current;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}

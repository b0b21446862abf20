package crashmonitor;

import android.content.Context;
import android.util.Log;

import crashreport.CrashModule;
import crashreport.CrashReportCore;

/**
 * Stand-in for a crash-report SDK's Java crash handler (not served under this name): tells each module of
 * an uncaught exception, then hands it on to the handler that was installed before.
 */
public final class MonitorHandler implements Thread.UncaughtExceptionHandler {
    private final boolean debug;
    Thread.UncaughtExceptionHandler previous;

    public MonitorHandler(Context context, boolean debug) {
        this.debug = debug;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (debug) {
            Log.e("CrashReport", "uncaught exception in " + thread.getName(), error);
        }
        for (CrashModule module : CrashReportCore.modules.toArray(new CrashModule[0])) {
            try {
                module.onCrash(thread, error);
            } catch (Throwable t) {
                Log.e("CrashReport", "crash module failed", t);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}

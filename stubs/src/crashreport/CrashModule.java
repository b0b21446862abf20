package crashreport;

import android.content.Context;

/**
 * Stand-in for a crash-report SDK's module base (the SDK's internals are not served under these names): a
 * part that CarApplication initialises by id and that is told of each uncaught Java exception.
 */
public abstract class CrashModule {
    public int id;

    public abstract void init(Context context, boolean debug, Object options);

    public void onCrash(Thread thread, Throwable error) {
    }
}

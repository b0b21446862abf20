package crash;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for a crash-report SDK's environment set-up (not served under this name): makes the folder the
 * crash records go to, {@code <filesDir>/crash}.
 */
public final class CrashEnvironment {
    public static File crashDir;

    public static synchronized void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        crashDir.mkdirs();
    }
}

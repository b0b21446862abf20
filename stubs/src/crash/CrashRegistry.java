package crash;

import android.content.Context;

/**
 * Stand-in for a crash-report SDK's module switch board (not served under this name): no module is
 * switched off here.
 */
public final class CrashRegistry {
    private static CrashRegistry instance;

    public static synchronized CrashRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new CrashRegistry();
        }
        return instance;
    }

    public boolean isEnabled(int moduleId) {
        return true;
    }
}

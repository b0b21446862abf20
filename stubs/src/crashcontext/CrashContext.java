package crashcontext;

import android.app.Application;

import net.AppConfig;

/**
 * Stand-in for a crash-report SDK's context holder (not served under this name).
 */
public final class CrashContext {
    public static Application application;
    public static AppConfig config;

    public static void setConfig(AppConfig appConfig) {
        config = appConfig;
    }
}

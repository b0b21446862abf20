package crashreport;

import android.content.Context;

import app.crash2.CrashStore;

/**
 * Stand-in for a crash-report SDK's default crash module (not served under this name): writes each
 * uncaught Java exception to the app's files through {@link CrashStore}.
 */
public final class DefaultCrashListener extends CrashModule {
    public static DefaultCrashListener sInstance;

    public static synchronized DefaultCrashListener instance() {
        if (sInstance == null) {
            sInstance = new DefaultCrashListener();
            sInstance.id = 1;
        }
        return sInstance;
    }

    @Override
    public void init(Context context, boolean debug, Object options) {
    }

    @Override
    public void onCrash(Thread thread, Throwable error) {
        if (CrashStore.instance != null) {
            CrashStore.instance.save(thread, error);
        }
    }
}

/*
 * Process-wide log state: init stores the application context and creates an empty log buffer
 * once, and getLogBytes zips that buffer's text as BuglyLog.txt.
 */
package app.crash2;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import info.DeviceInfo;

public final class LogManager
{
    public static Context appContext;

    public static boolean initialized;
    public static final Object lock = new Object();
    public static StringBuilder logBuilder;

    static {
        try
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        } catch (Throwable e) {
            Logger.logThrowable(e.getCause());
        }

    }

    /**
     * init LogManager
     * @param context   context
     */
    public static synchronized void init(Context context)
    {

        // The flag check plus class-level synchronization makes repeated, concurrent or
        // null-context calls no-ops after the first success.
        if ((!initialized) && (context != null)) {
            try {
                ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
                logBuilder = new StringBuilder(0);
                appContext = context;
                String packageName = DeviceInfo.init(context).packageName;
                String str1 = appContext.getFilesDir().getPath();
                int i = android.os.Process.myPid();
            } catch (Throwable e) {
                // failures during initialization are ignored
            }

            // Set even if the try block threw, so a failed init is not retried.
            initialized = true;
        }
    }

    public static byte[] getLogBytes()
    {
        // Requires init with a non-null context first, since logBuilder is assigned only there.
        return FileUtil.zipString(null, logBuilder.toString(), "BuglyLog.txt");
    }
}

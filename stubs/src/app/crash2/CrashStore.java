package app.crash2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import crash.CrashEnvironment;
import crash.SessionTracker;
import crashinfo.ClientInfo;
import crashreport.CrashModule;

/**
 * Stand-in for a crash-report SDK's crash store (not served under this name): writes one plain-text record
 * per uncaught Java exception to {@code <filesDir>/crash/crash-<time>.txt}.
 */
public final class CrashStore {
    public static CrashStore instance;

    private final Context context;
    private final List<CrashModule> modules;

    public CrashStore(Context context, List<CrashModule> modules) {
        this.context = context;
        this.modules = modules;
    }

    public File getDir() {
        return CrashEnvironment.crashDir != null ? CrashEnvironment.crashDir : new File(context.getFilesDir(), "crash");
    }

    public synchronized File save(Thread thread, Throwable error) {
        Date now = new Date();
        File dir = getDir();
        dir.mkdirs();
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".txt");
        ClientInfo info = ClientInfo.getInstance(context);
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
            out.println("appId: " + info.appId);
            out.println("appVersion: " + info.appVersion);
            out.println("appChannel: " + info.appChannel);
            if (SessionTracker.instance != null) {
                out.println("session: " + SessionTracker.instance.sessionId);
            }
            synchronized (info.values) {
                for (Map.Entry<String, String> e : info.values.entrySet()) {
                    out.println(e.getKey() + ": " + e.getValue());
                }
            }
            out.println("thread: " + (thread == null ? null : thread.getName()));
            out.println();
            error.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashReport", "crash record not written", e);
            return null;
        }
        return file;
    }
}

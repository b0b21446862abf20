package crashupload;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crash2.CrashStore;
import crash.Logger;
import crashreport.CrashModule;

/**
 * Stand-in for a crash-report SDK's uploader (not served under this name). No crash server is kept here:
 * a pass lists the crash records of earlier runs in the log and leaves them in place.
 */
public final class CrashUploader {
    public static CrashUploader instance;

    public final TaskExecutor executor = new TaskExecutor();
    private final Context context;

    public CrashUploader(Context context, List<CrashModule> modules) {
        this.context = context;
    }

    public static CrashUploader getInstance() {
        return instance;
    }

    void reportStored() {
        File dir = CrashStore.instance != null ? CrashStore.instance.getDir() : new File(context.getFilesDir(), "crash");
        File[] records = dir.listFiles();
        if (records == null) {
            return;
        }
        for (File record : records) {
            Logger.info("[crash] stored record %s", record.getPath());
        }
    }

    /** Runs tasks one after another on a daemon thread. */
    public static final class TaskExecutor {
        private final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "crash-upload");
            t.setDaemon(true);
            return t;
        });

        public void schedule(Runnable task, long delayMillis) {
            service.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        }
    }
}

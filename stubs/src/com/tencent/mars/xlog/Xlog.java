package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Mars xlog's {@code com.tencent.mars.xlog.Xlog} (native appender, not served): appends each
 * line as plain text to {@code <logDir>/<prefix>_yyyyMMdd.xlog}, or to the cache folder when the log folder
 * can't be made. Only the members the app calls.
 */
public class Xlog {
    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};

    private int level = Log.LEVEL_VERBOSE;
    private File dir;
    private String prefix;
    private String day;
    private Writer writer;

    /**
     * The mode and cacheDays arguments are ignored here, and every line is flushed as soon as it
     * is written. In Mars xlog, mode chooses between buffered (async) and immediate (sync)
     * writing.
     */
    synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                   int cacheDays) {
        this.level = level;
        this.prefix = namePrefix;
        File target = new File(logDir);
        if (!target.isDirectory() && !target.mkdirs()) {
            target = new File(cacheDir);
            target.mkdirs();
        }
        this.dir = target;
    }

    synchronized void appenderFlush(boolean isSync) {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException ignored) {
        }
    }

    synchronized void logWrite(int lineLevel, String tag, String msg) {
        if (dir == null || lineLevel < level) {
            return;
        }
        Date now = new Date();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !today.equals(day)) {
                if (writer != null) {
                    writer.close();
                }
                day = today;
                writer = new FileWriter(new File(dir, prefix + "_" + today + ".xlog"), true);
            }
            writer.write("[" + LEVELS[Math.max(0, Math.min(lineLevel, 4))] + "]["
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                    + tag + "] " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write failed", e);
        }
    }
}

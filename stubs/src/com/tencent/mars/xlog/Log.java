package com.tencent.mars.xlog;

import java.util.Locale;

/**
 * Stand-in for Mars xlog's {@code com.tencent.mars.xlog.Log} (native library, not served): formats each
 * line and hands it to the installed {@link Xlog}, which appends plain text to the appender's folder.
 * Only the members the app calls.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * This starts as null, so until setLogImp is called, lines reach logcat only when console
     * output is open. Mars xlog's own Log starts with a default implementation that prints to
     * logcat.
     */
    private static Xlog logImp;
    private static boolean consoleLogOpen;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays) {
        if (logImp != null) {
            logImp.appenderOpen(level, mode, cacheDir, logDir, namePrefix, cacheDays);
        }
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static void v(String tag, String format, Object... obj) {
        write(LEVEL_VERBOSE, tag, null, format, obj);
    }

    public static void d(String tag, String format, Object... obj) {
        write(LEVEL_DEBUG, tag, null, format, obj);
    }

    public static void i(String tag, String format, Object... obj) {
        write(LEVEL_INFO, tag, null, format, obj);
    }

    public static void w(String tag, String format, Object... obj) {
        write(LEVEL_WARNING, tag, null, format, obj);
    }

    public static void e(String tag, String format, Object... obj) {
        write(LEVEL_ERROR, tag, null, format, obj);
    }

    public static void v(String tag, Throwable tr, String format, Object... obj) {
        write(LEVEL_VERBOSE, tag, tr, format, obj);
    }

    public static void d(String tag, Throwable tr, String format, Object... obj) {
        write(LEVEL_DEBUG, tag, tr, format, obj);
    }

    public static void i(String tag, Throwable tr, String format, Object... obj) {
        write(LEVEL_INFO, tag, tr, format, obj);
    }

    public static void w(String tag, Throwable tr, String format, Object... obj) {
        write(LEVEL_WARNING, tag, tr, format, obj);
    }

    public static void e(String tag, Throwable tr, String format, Object... obj) {
        write(LEVEL_ERROR, tag, tr, format, obj);
    }

    /** Throws on a bad format, as the native library does; MarDFLogImpl catches it. */
    private static void write(int level, String tag, Throwable tr, String format, Object[] obj) {
        String msg = format == null ? "" : (obj == null || obj.length == 0) ? format
                : String.format(Locale.US, format, obj);
        if (tr != null) {
            msg = msg + "\n" + android.util.Log.getStackTraceString(tr);
        }
        if (consoleLogOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, msg);
        }
        if (logImp != null) {
            logImp.logWrite(level, tag, msg);
        }
    }
}

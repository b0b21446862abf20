/*
 * Writes log calls to Android logcat. Each level method builds the text once with formatMessage,
 * which prefixes the thread name and id and the first stack frame outside LogUtils. printLong then
 * splits text longer than 3072 characters into chunks, and println sends each chunk to the
 * matching Log method. A throwable's stack trace goes out as one more entry after the text.
 */
package app.log;

import android.util.Log;

import java.util.Locale;

public class LogcatPrinter implements LogPrinter {

    /**
     * Compared with stack frame class names so frames inside LogUtils are skipped when finding the
     * caller.
     */
    public static final String logUtilsClassName = LogUtils.class.getName();

    @Override
    public void d(String tag, String format, Object... args) {
        printLong(Log.DEBUG, tag, formatMessage(format, args), null);
    }

    public static String formatMessage(String format, Object... args) {
        try {
            String message = format;
            // Without args the format is used verbatim, so a literal "%" in a plain message does
            // not throw.
            if (args != null && args.length != 0) {
                // Locale.US keeps number formatting independent of the device locale.
                message = String.format(Locale.US, format, args);
            }


            StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
            String caller = "<unknown>";
            // Frames 0 and 1 are formatMessage and the printer method that called it; the scan
            // then takes the first frame whose class is not LogUtils.
            for (int i = 2; i < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                if (!element.getClassName().equals(logUtilsClassName)) {
                    caller = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
                    break;
                }
            }

            // Example result: "thread[main, 1] (MainActivity.java:42): hello".
            return "thread[" + Thread.currentThread().getName() + ", " + Thread.currentThread().getId()
                    + "] " + caller + ": " + message;
        } catch (Exception e) {
            // A formatting error, such as a bad format argument, returns the raw format with a
            // note instead of throwing to the caller.
            return format + " print log occur error!";
        }
    }

    @Override
    public void e(String tag, String format, Object... args) {
        printLong(Log.ERROR, tag, formatMessage(format, args), null);
    }

    @Override
    public void flush(boolean closing) {

    }

    @Override
    public void i(String tag, String format, Object... args) {
        printLong(Log.INFO, tag, formatMessage(format, args), null);
    }

    @Override
    public void v(String tag, String format, Object... args) {
        printLong(Log.VERBOSE, tag, formatMessage(format, args), null);
    }

    @Override
    public void w(String tag, String format, Object... args) {
        printLong(Log.WARN, tag, formatMessage(format, args), null);
    }

    @Override
    public void d(String tag, Throwable t, String format, Object... args) {
        printLong(Log.DEBUG, tag, formatMessage(format, args), t);
    }

    @Override
    public void e(String tag, Throwable t, String format, Object... args) {
        printLong(Log.ERROR, tag, formatMessage(format, args), t);
    }

    @Override
    public void i(String tag, Throwable t, String format, Object... args) {
        printLong(Log.INFO, tag, formatMessage(format, args), t);
    }

    @Override
    public void v(String tag, Throwable t, String format, Object... args) {
        printLong(Log.VERBOSE, tag, formatMessage(format, args), t);
    }

    @Override
    public void w(String tag, Throwable t, String format, Object... args) {
        printLong(Log.WARN, tag, formatMessage(format, args), t);
    }

    public static void printLong(int priority, String tag, String msg, Throwable tr) {
        int max_str_length = 3072;
        // Example: 7000 characters gives i = 0, 3072, 6144; the first two chunks are 3072 long
        // with a leading newline, the last is the remaining 856. An empty message prints no text,
        // though a throwable is still logged.
        for (int i = 0; i < msg.length(); i += max_str_length) {
            // 剩余字符超过单段长度时分段输出，每段前加换行
            if (msg.length() - i > max_str_length) {
                println(priority, tag, "\n" + msg.substring(i, i + max_str_length));
            } else {
                println(priority, tag, msg.substring(i));
            }
        }
        if (tr != null) {
            println(priority, tag, android.util.Log.getStackTraceString(tr));
        }
    }

    public static void println(int priority, String tag, String msg) {
        // Priorities other than these five levels are dropped silently.
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
        }
    }


}

/*
 * Static logging front end. Each method checks the shared enabled flag, which starts false, and
 * forwards to the swappable printer, a LogcatPrinter by default. The Auto variants and
 * logJsonObject take their tag from a source file name found on the call stack. logJson trims JSON
 * text, parses it by its first character and prints it indented by two spaces.
 */
package app.log;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打印日志工具<br>
 *
 */
public final class LogUtils {

    /**
     * Nothing is printed through this class until this is set true.
     */
    public static boolean enabled = false;

    /**
     * Volatile so a printer swapped on one thread is seen by logging calls on other threads.
     */
    public static volatile LogPrinter printer = new LogcatPrinter();

    public static void debug(String tag, String format, Object... args) {
        if (enabled) {
            printer.d(tag, format, args);
        }
    }

    /**
     * 请注意：
     * 此方法以调用处的文件名作为tag，第一个参数是格式串而不是tag
     */
    @Deprecated
    public static void debugAuto(String format, Object... args) {
        if (enabled) {
            printer.d(getCallerFileName(), format, args);
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (enabled) {
            printer.e(tag, format, args);
        }
    }

    public static void errorWithThrowable(String tag, Throwable t, String format, Object... args) {
        if (enabled) {
            printer.e(tag, t, format, args);
        }
    }

    /**
     * 请注意：
     * 此方法以调用处的文件名作为tag，第一个参数是格式串而不是tag
     */
    @Deprecated
    public static void errorAuto(String format, Object... args) {
        if (enabled) {
            printer.e(getCallerFileName(), format, args);
        }
    }

    /**
     * Returns the file name of the frame at index 4 of the current thread's stack, so the result
     * depends on the exact call depth. Fewer than five frames yields "DFLog".
     */
    public static String getCallerFileName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length > 4) {
            return stackTrace[4].getFileName();
        }
        return "DFLog";
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled) {
            printer.i(tag, format, args);
        }
    }

    public static void logJson(String tag, String json) {
        if (enabled) {
            // Null or empty input logs a placeholder instead of failing.
            if (TextUtils.isEmpty(json)) {
                printer.d(tag, "Empty/Null json content");
                return;
            }

            try {
                // Trimming lets input with leading whitespace pass the bracket checks.
                json = json.trim();
                if (json.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(json);
                    // Objects are delegated so they share logJsonObject's formatting and file-name
                    // tag.
                    logJsonObject(tag, jsonObject);
                    return;
                }
                if (json.startsWith("[")) {
                    JSONArray jsonArray = new JSONArray(json);
                    try {
                        String message = jsonArray.toString(2);
                        printer.d(tag, message);
                    } catch (Exception e) {
                        printer.e(tag, "Invalid Json");
                    }
                    return;
                }
                // Text starting with neither bracket is reported without parsing; parse errors
                // reach the outer catch with the same message.
                printer.e(tag, "Invalid Json : %s", json);
            } catch (Exception e) {
                printer.e(tag, "Invalid Json : %s", json);
            }
        }
    }

    public static void logJsonObject(String tag, JSONObject jsonObject) {
        if (enabled) {
            try {
                String message = jsonObject.toString(2);
                // The tag here is the caller's file name, and the supplied tag becomes the first
                // line of the message.
                printer.d(getCallerFileName(), "%s \n%s", tag, message);
            } catch (Exception e) {
                printer.e(tag, "Invalid Json");
            }
        }
    }

}

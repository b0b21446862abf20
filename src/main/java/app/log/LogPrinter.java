/*
 * Defines the sink LogUtils forwards to: a pair of methods for each level v, d, i, w and e, both
 * taking a tag and a format with args, the second also a Throwable, plus flush.
 */
package app.log;

/**
 * DF日志记录工具
 */
public interface LogPrinter {

    void d(String tag, String format, Object... args);

    void d(String tag, Throwable t, String format, Object... args);

    void e(String tag, String format, Object... args);

    void e(String tag, Throwable t, String format, Object... args);

    void i(String tag, String format, Object... args);

    void i(String tag, Throwable t, String format, Object... args);

    void v(String tag, String format, Object... args);

    void v(String tag, Throwable t, String format, Object... args);

    void w(String tag, String format, Object... args);

    void w(String tag, Throwable t, String format, Object... args);

    /**
     * LogcatPrinter implements this as a no-op.
     */
    void flush(boolean closing);

}

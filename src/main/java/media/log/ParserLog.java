/*
 * Sends parser log messages either to Android logcat or to a java.util.logging Logger, depending
 * on the mode chosen at construction. In logcat mode each message goes out under the "isoparser"
 * tag, prefixed by the stored name. In Logger mode each message is logged at FINE level.
 */
package media.log;

import android.util.Log;

import task.TaskRunner;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ParserLog extends TaskRunner {
    public final int mode;
    public Object sink;

    // Mode 1 wraps a java.util.logging Logger; otherwise the name is kept as a logcat prefix.
    public ParserLog(final String name, final int logMode) {
        super(2);
        mode = logMode;
        if (logMode == 1) {
            sink = Logger.getLogger(name);
        } else {
            sink = name;
        }
    }

    @Override
    public void setTag(final String tag) {
        if (mode == 0) {
            Log.d("isoparser", (String) sink + ":" + tag);
        } else {
            ((Logger) sink).log(Level.FINE, tag);
        }
    }
}

/*
 * Serializable crash entry holding session, device, app version, tag, count and timestamp;
 * instances compare by time, oldest first.
 */
package app.crash2;

import java.io.Serializable;

public final class CrashRecord implements Serializable, Comparable<Object> {
    public long   sessionId;
    public String deviceModel;
    public String appVersion;
    public String tag;
    public int    count;
    public long   time;

    public final int compareTo(Object obj) {
        return Long.compare(this.time, ((CrashRecord) obj).time);
    }
}

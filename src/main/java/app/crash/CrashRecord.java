/*
 * A locally stored crash entry holding its database row, crash time, session tag, and sync and
 * upload state; entries sort by crash time, earliest first.
 */
package app.crash;

/**
 * crash local record
 */
public final class CrashRecord implements Comparable {

    public long rowId = -1;

    /**
     * crash time
     */
    public long crashTime = -1;

    public String sessionTag = null;

    public boolean isSynced = false;

    public boolean isNewer = false;

    public int uploadCount = 0;

    @Override
    public final int compareTo(Object obj) {
        CrashRecord another = (CrashRecord) obj;
        if (another != null) {
            long diff = crashTime - another.crashTime;
            if (diff > 0) {
                return 1;
            }
            if (diff < 0) {
                return -1;
            }
            return 0;
        }
        // A null argument ranks this record after it.
        return 1;
    }

}

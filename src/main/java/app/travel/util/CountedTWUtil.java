package app.travel.util;

import android.tw.john.TWUtil;

/**
 * Reference-counted TWUtil: close() only stops and really closes once the count falls to zero.
 */
public class CountedTWUtil extends TWUtil {

    // an instance is created as soon as the class is loaded
    static {
        new CountedTWUtil();
    }

    /**
     * Public and not synchronized; callers must increment it for each user, and any concurrent
     * access has to be serialized from outside.
     */
    public static int refCount = 0;

    @Override
    public void close() {
        // When the count is already 0 the call does nothing, so an extra close cannot push it
        // negative or close twice.
        if (refCount > 0 && (--refCount) == 0) {
            stop();
            super.close();
        }
    }
}

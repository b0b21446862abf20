package crash;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for a crash-report SDK's session tracker (not served under this name): one session per process
 * start, named in each crash record.
 */
public final class SessionTracker {
    public static SessionTracker instance;

    public final String sessionId = UUID.randomUUID().toString();
    public final long startTime = System.currentTimeMillis();

    public SessionTracker(Context context) {
    }
}

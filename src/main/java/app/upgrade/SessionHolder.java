/*
 * Base for objects that post work for the current session to the main thread.
 */
package app.upgrade;

import android.os.Handler;
import android.os.Looper;

public abstract class SessionHolder {
    public Handler handler = new Handler(Looper.getMainLooper());
    public UpgradeSession session;
}

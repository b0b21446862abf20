/*
 * Lazily created, process-wide holder for the application and the current activity used by the
 * upgrade code.
 */
package app.upgrade;

import android.app.Activity;
import android.app.Application;

public class UpgradeManager {
    public volatile static UpgradeManager instance;
    public volatile Activity currentActivity;
    public Application application;
    public Application hostApplication;

    public static UpgradeManager getInstance() {
        // Double-checked locking; the volatile field makes the published instance visible to other
        // threads.
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) instance = new UpgradeManager();
            }
        }
        return instance;
    }
}

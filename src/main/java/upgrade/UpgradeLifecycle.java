/*
 * Registered as activity lifecycle callbacks, it sets manager.currentActivity whenever an activity
 * is created or resumed. It clears the field only when that same activity is destroyed, and the
 * other callbacks do nothing.
 */
package upgrade;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.upgrade.UpgradeManager;

/**
 * Keeps UpgradeManager.currentActivity on the activity in front, so the upgrade dialog has a
 * window to show in.
 */
public class UpgradeLifecycle implements Application.ActivityLifecycleCallbacks {

    private final UpgradeManager manager;

    public UpgradeLifecycle(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        manager.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming sets the field again, so returning to an earlier activity makes it current.
        manager.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying a background activity leaves the front one in place.
        if (manager.currentActivity == activity) {
            manager.currentActivity = null;
        }
    }
}

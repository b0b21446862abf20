/*
 * The application passes itself to register, which adds it as a listener and hooks this singleton
 * into its activity callbacks. Only the started and stopped callbacks do any work; together they
 * keep the started count and notify listeners on each change between zero and nonzero.
 */
package framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app comes to the foreground (first activity started) or goes to the
 * background (last activity stopped), by counting started activities.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForegroundChanged(boolean foreground);
    }

    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Example: A starts (0 to 1, foreground), B starts (2), A stops (1), B stops (0, background).
     */
    private int startedCount;
    private Application application;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    /** Adds the application as a listener and starts counting its activities. */
    public synchronized <T extends Application & Listener> void register(T application) {
        listeners.addIfAbsent(application);
        // Registering the same application again changes nothing. A different application is
        // hooked as well, and the earlier one keeps its callbacks and its listener entry.
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            notifyListeners(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps a stop with no matching start from taking the count below zero
        // or reporting background twice.
        if (startedCount > 0 && --startedCount == 0) {
            notifyListeners(false);
        }
    }

    private void notifyListeners(boolean foreground) {
        for (Listener listener : listeners) {
            listener.onForegroundChanged(foreground);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

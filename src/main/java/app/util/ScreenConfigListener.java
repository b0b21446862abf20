/*
 * Re-runs ScreenAdapter.initScreen with the application context on every configuration change, so
 * the design canvas and the cached scales follow rotation and display changes. The low-memory
 * callback does nothing.
 */
package app.util;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.Log;

public class ScreenConfigListener implements ComponentCallbacks {
    public final Application application;
    public final ScreenAdapter screenAdapter;

    public ScreenConfigListener(ScreenAdapter screenAdapter, Application application) {
        this.screenAdapter = screenAdapter;
        this.application = application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i( "onConfigurationChanged", "displayMetrics " + newConfig);
        // initScreen clears the cached scales, so the next scale request recomputes them for the
        // new configuration.
        screenAdapter.initScreen(application);
    }

    @Override
    public void onLowMemory() {

    }
}

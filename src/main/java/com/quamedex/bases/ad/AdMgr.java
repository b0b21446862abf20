package com.quamedex.bases.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The ad SDK's centre: holds the application context the app hands in, and tracks the resumed
 * activity through the lifecycle callbacks the app registers.
 */
public final class AdMgr {

    public static Context context;

    private static WeakReference<Activity> currentResumedActivity;

    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentResumedActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (getCurrentResumedActivity() == activity) {
                        currentResumedActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    private AdMgr() {
    }

    public static Activity getCurrentResumedActivity() {
        return currentResumedActivity == null ? null : currentResumedActivity.get();
    }
}

/*
 * Process-wide holder for the upgrade module's contexts. init stores the host and resource
 * Application contexts once and registers lifecycle callbacks that track the foreground activity.
 * openSession and stopSession forward to the session's package-private open and stop.
 */
package com.quamedex.bases.upgrade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class UpgradeManager
{
    private static volatile UpgradeManager INSTANCE;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static UpgradeManager get()
    {
        if (INSTANCE == null) {
            synchronized (UpgradeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpgradeManager();
                }
            }
        }
        return INSTANCE;
    }

    public void openSession(UpgradeSession session) {
        session.open();
    }

    public void stopSession(UpgradeSession session) {
        session.stop();
    }

    private Application mHostContext;

    private Application mResourcesContext;

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback;

    private volatile Activity mCurActivity;

    /**
     * 初始化
     * @param hostContext 承载上下文
     */
    public void init(Context hostContext) {
        // With one context, the same Application serves as both the host and the resources
        // context.
        init(hostContext, hostContext);
    }

    /**
     * 初始化
     * @param hostContext 承载上下文
     * @param resourcesContext 资源上下文
     */
    public void init(Context hostContext, Context resourcesContext) {
        // A second init throws, so the lifecycle callbacks are registered at most once.
        if (mHostContext != null) throw new IllegalStateException("Initialize only once!");
        if (hostContext == null) throw new IllegalArgumentException("hostContext can not be null!");
        if (resourcesContext == null) throw new IllegalArgumentException("resourcesContext can not be null!");

        // Both are reduced to their application contexts and cast to Application; an application
        // context that is not an Application would throw ClassCastException.
        mHostContext = (Application) hostContext.getApplicationContext();
        mResourcesContext = (Application) resourcesContext.getApplicationContext();
        registerActivityCallBacks();
    }

    private void registerActivityCallBacks() {
        mHostContext.registerActivityLifecycleCallbacks(mActivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Holds the most recently resumed activity, even while it is paused or stopped.
                mCurActivity = activity;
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
                // Cleared only when the tracked activity itself is destroyed; destroying an older
                // activity leaves the current one in place.
                if (mCurActivity == activity) mCurActivity = null;
            }
        });
    }

    public Application getHostContext()
    {
        return mHostContext;
    }

    public Activity getCurrentActivity()
    {
        return mCurActivity;
    }

    public Application getResourcesContext() {
        return mResourcesContext;
    }
}

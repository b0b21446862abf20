/*
 * Base for download strategies: subclasses perform the download and call the protected send
 * methods, and each one posts to the main looper and forwards the event to the bound session's
 * notifier. UpgradeSession binds the session and sets it back to null when the session finishes,
 * so events posted after that are dropped.
 */
package com.quamedex.bases.upgrade;

import android.os.Handler;

import com.quamedex.bases.utils.AppUtils;

import java.io.File;

public abstract class DownloadWorker
{
    protected UpgradeSession mSession;

    /**
     * Built from the application's main looper when the worker is constructed, so AppUtils must
     * already hold the application by then.
     */
    private Handler mMainHandler =
            new Handler(AppUtils.getApplication().getMainLooper());

    public abstract void download(String downloadUrl, File apkFile);

    public abstract void cancel();

    final void setSession(UpgradeSession session) {
        mSession = session;
    }

    protected final void sendDownloadStart()
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // mSession is read when the runnable runs, not when it was posted, so a session
                // finished in between receives nothing.
                if (null != mSession) mSession.checkNotifier().onDownloadStart();
            }
        });
    }

    protected final void sendDownloadProgress(final long current, final long total)
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != mSession) mSession.checkNotifier().onDownloadProgress(current, total);
            }
        });
    }

    protected final void sendDownloadPause()
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != mSession) mSession.checkNotifier().onDownloadPause();
            }
        });
    }

    protected final void sendDownloadComplete(final File file)
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != mSession) mSession.checkNotifier().onDownloadComplete(file);
            }
        });
    }

    protected final void sendDownloadError(final Throwable t)
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != mSession) mSession.checkNotifier().onDownloadError(t);
            }
        });
    }
}

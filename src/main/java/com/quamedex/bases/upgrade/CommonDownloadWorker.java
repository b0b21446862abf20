/*
 * Default DownloadWorker that delegates to a lazily built CommonDownloader and acts as its
 * listener. It relays each download event twice: through the base class's main-thread posts to the
 * session's notifier, and directly to an optional extra listener.
 */
package com.quamedex.bases.upgrade;

import com.quamedex.bases.net.download.CommonDownloader;
import cn.mellator.travel.download.IDownloader;

import java.io.File;

public class CommonDownloadWorker extends DownloadWorker implements IDownloader.Listener
{
    private IDownloader mIDownloader;

    private IDownloader.Listener mListener;

    @Override
    public void download(String name, File path)
    {
        getDownloader().download(name, path);
    }

    /**
     * Synchronized so concurrent download and cancel calls share one downloader; the first call
     * creates it and registers this worker as its listener, which is what routes every callback
     * below.
     */
    private synchronized IDownloader getDownloader()
    {
        if (mIDownloader == null)
        {
            mIDownloader = new CommonDownloader();
            ((CommonDownloader) mIDownloader).setListener(this);
        }

        return mIDownloader;
    }

    @Override
    public void cancel()
    {
        getDownloader().cancel();
    }

    @Override
    public void onStart()
    {
        sendDownloadStart();
        // The extra listener is called on whatever thread the downloader reports from, not through
        // the main handler.
        if (mListener != null) mListener.onStart();
    }

    @Override
    public void onProgress(final long cur, final long max)
    {
        sendDownloadProgress(cur, max);
        if (mListener != null) mListener.onProgress(cur, max);
    }

    @Override
    public void onPause()
    {
        sendDownloadPause();
        if (mListener != null) mListener.onPause();
    }

    @Override
    public void onComplete(final File file)
    {
        sendDownloadComplete(file);
        if (mListener != null) mListener.onComplete(file);
    }

    @Override
    public void onError(Throwable t)
    {
        sendDownloadError(t);
        if (mListener != null) mListener.onError(t);
    }

    public void setListener(IDownloader.Listener listener)
    {
        mListener = listener;
    }
}

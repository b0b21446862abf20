/*
 * Download listener that forwards each event in two ways. It queues a runnable on the main-thread
 * handler that calls the current session's dialog handler, and it calls the optional chained
 * listener directly on the calling thread. onComplete queues installation and result reporting,
 * and onStart queues onSessionFinish.
 */
package app.upgrade;

import app.download.Downloader;

import java.io.File;

public class HandlerCallback extends SessionHolder implements Downloader.DownloadListener {
    public Downloader.DownloadListener listener;
    public Downloader downloader;

    @Override
    public void onProgress(long progress, long total) {
        handler.post(new ProgressRunnable(this, progress, total));
        if (listener != null) listener.onProgress(progress, total);
    }

    @Override
    public void onError(Throwable e) {
        handler.post(new ErrorRunnable(this, e));
        if (listener != null) listener.onError(e);
    }

    @Override
    public void onComplete(File target) {
        handler.post(new ReportResultRunnable(this, target));
        if (listener != null) listener.onComplete(target);
    }

    @Override
    public void onStart() {
        handler.post(new FinishRunnable(this));
        if (listener != null) listener.onStart();
    }
}

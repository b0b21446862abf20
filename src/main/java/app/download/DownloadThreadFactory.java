/*
 * Creates worker threads for downloads: each thread runs the given task, is named downloadWorker,
 * and its creation is logged.
 */
package app.download;

import app.log.LogUtils;

import java.util.concurrent.ThreadFactory;

public class DownloadThreadFactory implements ThreadFactory {

    public DownloadThreadFactory(HttpDownloader httpDownloader) {
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // Every thread gets this same name, so names do not tell workers apart.
        thread.setName("downloadWorker");
        LogUtils.error("CommonDownloader", "create downloadWorker thread, name = %s", thread.getName());

        return thread;
    }
}

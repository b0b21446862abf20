/*
 * Contract for a downloader that fetches a URL into a file and can be cancelled, with listener
 * callbacks.
 */
package cn.mellator.travel.download;

import java.io.File;

public interface IDownloader {

    void cancel();

    void download(String url, File toFile);


    /**
     * Only onComplete and onError are called by Downloader.
     */
    interface Listener {
        void onStart();
        void onError(Throwable throwable);
        void onPause();
        void onComplete(File file);
        void onProgress(long current, long total);
    }

}

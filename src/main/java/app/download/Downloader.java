/*
 * Callbacks a download reports to: start, byte progress against a total, the finished file, and
 * failure.
 */
package app.download;

import java.io.File;

public interface Downloader{

    interface DownloadListener {

        void onStart();
        void onProgress(long progress, long total);
        void onComplete(File targetFile);
        void onError(Throwable e);
    }
}

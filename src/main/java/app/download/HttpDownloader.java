/*
 * Downloads a URL into a file and can resume. A DownloadTask writes the body into a sibling temp
 * file, asking the server for bytes from that file's current length onward, then swaps the temp
 * file in for the target. Progress, completion and errors go to the outer object's shared
 * listener. When call returns, on every path, the outer task field is cleared under the outer
 * object's lock. The connection and totalLength fields are set while call runs.
 */
package app.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class HttpDownloader implements Downloader {
    public ThreadPoolExecutor executor;
    /**
     * Set to null, under this object's lock, each time a DownloadTask's call returns.
     */
    public Future<Void> task;
    /**
     * Shared by all tasks of this downloader; each callback site checks it for null first, so it
     * may be left unset.
     */
    public DownloadListener listener;

    public class DownloadTask implements Callable {

        public File targetFile;
        public File tempFile;
        public String url;

        public DownloadTask(String url, File targetFile) {
            this.targetFile = targetFile;
            this.url = url;
        }

        /**
         * The temp path is the target path plus "_bak", e.g. /d/a.apk becomes /d/a.apk_bak; its
         * current length is the resume offset.
         */
        public final void prepareTempFile() {
            tempFile = new File(String.format("%s_bak", targetFile.getAbsolutePath()));
        }

        /**
         * Removes the old target and renames the finished temp file over it, then reports the
         * target to the listener.
         */
        public final void completeDownload() {
            targetFile.delete();
            tempFile.renameTo(targetFile);
            if (null != listener) {
                listener.onComplete(targetFile);
            }
        }

        public HttpURLConnection connection;
        public long totalLength;

        /**
         * Must run before connect(), because HttpURLConnection rejects a request method change
         * once connected; both timeouts are 10 seconds (10 * 1000 ms).
         */
        public final void configureConnection() throws ProtocolException {
            connection.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
        }

        @Override
        public Object call() {
            try {
                prepareTempFile();
                connection = (HttpURLConnection)new URL(url).openConnection();
                // With no temp file, length() is 0, so the header asks for "bytes=0-", which is
                // the whole body.
                connection.setRequestProperty("RANGE", "bytes=" + tempFile.length() + "-");
                configureConnection();
                connection.connect();

                int responseCode = connection.getResponseCode();
                // Any status outside 200..299 becomes an HttpException, which the catch below
                // hands to onError.
                if (responseCode < 200 || responseCode >= 300) {
                    connection.disconnect();
                    throw new HttpException(responseCode, connection.getResponseMessage());
                }
                String contentRange = connection.getHeaderField("Content-Range");
                // Takes the number after the last slash, e.g. "bytes 100-999/1000" gives 1000; a whole
                // body (no Content-Range) gives its length.
                totalLength = contentRange == null ? connection.getContentLengthLong()
                        : Long.parseLong(contentRange.substring(contentRange.lastIndexOf("/") + 1));
                // If the target already holds exactly totalLength bytes, e.g. 1000 of 1000, it
                // counts as done and the body is never read; a zero total never takes this path.
                if (targetFile.length() == totalLength && totalLength > 0) {
                    connection.disconnect();
                    connection = null;
                    if (null != listener) {
                        listener.onComplete(targetFile);
                    }
                    synchronized (HttpDownloader.this) {
                        task = null;
                    }
                    return null;
                }

                String acceptRanges = connection.getHeaderField("Accept-Ranges");
                boolean append;
                // Appending is only done when the server answers with partial content; otherwise the
                // body starts at byte 0 and the old partial data is dropped.
                if (contentRange != null && (responseCode == HttpURLConnection.HTTP_PARTIAL
                        || (!TextUtils.isEmpty(acceptRanges) && acceptRanges.startsWith("bytes")))) {
                    // support RANGE download
                    append = true;
                } else {
                    // The server sent the body from byte 0, so the old partial data is dropped and
                    // writing starts fresh.
                    tempFile.delete();
                    append = false;
                }
                FileOutputStream outputStream = new FileOutputStream(tempFile, append);
                // Read after any delete above, so progress counts start at 0 for a fresh body or
                // at the resumed offset for an appended one.
                long downloadedLength = tempFile.length();
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int len;
                long lastCallbackTime = System.currentTimeMillis();
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    downloadedLength += len;
                    // Throttles progress to one callback per window of more than 50 ms, so fast
                    // reads do not flood the listener.
                    if (System.currentTimeMillis() - lastCallbackTime > 50) {
                        if (null != listener) {
                            listener.onProgress(downloadedLength, totalLength);
                        }
                        lastCallbackTime = System.currentTimeMillis();
                    }
                }
                // This final call reports the last count even when the last chunks fell inside a
                // 50 ms window.
                if (null != listener) {
                    listener.onProgress(downloadedLength, totalLength);
                }
                connection.disconnect();
                outputStream.close();
                connection = null;
                // Reached only after the whole body is written and the stream closed, so the swap
                // never sees a half-written temp file.
                completeDownload();
            } catch (IOException | RuntimeException e) {
                // Covers IO errors and runtime errors, including the HttpException above; the temp
                // file is left in place, so a later run asks for a range from its length.
                e.printStackTrace();
                if (null != listener) {
                    listener.onError(e);
                }
            }
            // Runs after success and after a caught failure alike, so the outer task field is
            // cleared either way.
            synchronized (HttpDownloader.this) {
                task = null;
            }
            return null;
        }
    }
}

/*
 * Downloads one URL into a target file as a Callable that the dispatcher submits. call() stops
 * early when the target already exists, when the reply is not 2xx, or when the target's length
 * equals the server's content length. Otherwise it writes to a backup file, resuming through a
 * byte-range request where the server allows it, and then replaces the target with that backup.
 * Results go to the listener's onComplete or onError, and these outcomes, plus a caught
 * IOException or HttpException, end with the dispatcher's finished so a queued task can start.
 */
package cn.mellator.travel.download;

import android.text.TextUtils;

import app.download.HttpException;
import com.tencent.mars.xlog.DFLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class Downloader implements Callable<Void> {

    private static final String TAG = Downloader.class.getSimpleName();
    private DownloadClient client;
    private IDownloader.Listener mListener;
    /**
     * Read by the dispatcher, which refuses to queue or run a second task with an equal URL.
     */
    public String mUrl;
    private HttpURLConnection urlConn;
    /**
     * Server-reported length, -1 when the reply gives none; it also names the backup file.
     */
    private long contentLength;
    private File original;
    private File bak;

    public Downloader(String url, File toFile, DownloadClient client, IDownloader.Listener listener) {
        this.mUrl = url;
        this.original = toFile;
        this.client = client;
        this.mListener = listener;

    }

    private boolean checkIsDownAll() {
        // E.g. 2048 local bytes against a content length of 2048 is complete; an unknown length of
        // -1 never is.
        boolean result = original.length() == contentLength && contentLength > 0;
        DFLog.d(TAG, "本地文件的长度 %s 下载文件的长度 %s", original.length(), contentLength);
        return result;
    }

    /**
     * Without byte-range support the backup file is restarted from zero. Otherwise a second
     * request asks for the bytes after those already saved, and the file is appended to when the
     * answer is 206; any other 2xx restarts it.
     */
    private FileOutputStream supportBreakpointDownload(URL url) throws IOException {
        String acceptRanges = urlConn.getHeaderField("Accept-Ranges");
        if (TextUtils.isEmpty(acceptRanges) || !acceptRanges.startsWith("bytes")) {
            bak.delete();
            return new FileOutputStream(bak, false);
        } else {
            // check current bak file length to determines whether continuous transmission
            long currentLength = bak.length();

            // The first reply is dropped, because headers such as Range can only be set on a
            // connection before it connects.
            urlConn.disconnect();
            urlConn = (HttpURLConnection) url.openConnection();
            // E.g. 4096 saved bytes request bytes=4096-, everything from offset 4096 onward.
            urlConn.setRequestProperty("Range", "bytes=" + currentLength + "-");
            setDefaultProperties();
            urlConn.connect();

            // check http status
            DFLog.d(TAG, "current range %s content-length %s", currentLength, urlConn.getHeaderField("content-length"));
            int code = urlConn.getResponseCode();
            if (code >= 200 && code < 300) {
                return new FileOutputStream(bak, code == HttpURLConnection.HTTP_PARTIAL);
            } else {
                throw new HttpException(code, urlConn.getResponseMessage());
            }
        }
    }

    private void setDefaultProperties() throws IOException {
        urlConn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
        urlConn.setRequestMethod("GET");
        urlConn.setConnectTimeout(10000);
        urlConn.setReadTimeout(10000);
    }

    private void createBakFile() {
        // E.g. /data/app.apk with content length 52341 gives /data/app.apk_52341, so a changed
        // server length starts a separate backup.
        bak = new File(String.format("%s_%s",
                original.getAbsolutePath(),
                contentLength));
    }

    private void renameAndNotifyCompleted() {
        // The old target is removed first so the backup can take its name.
        original.delete();
        bak.renameTo(original);
        if (mListener != null) {
            mListener.onComplete(original);
        }
    }

    private synchronized void onTaskComplete() {
        // Removes this task from the running list, lets queued tasks start, and may fire the idle
        // callback.
        client.dispatcher.finished(this);
    }

    @Override
    public Void call() throws Exception {
        try {
            // Any existing target counts as done, without checking its size against the server.
            if (original.exists()) {
                DFLog.d(TAG, "本地下载好的文件名称 %s", original.getName());
                if (mListener != null) {
                    mListener.onComplete(original);
                }
                // Finishes directly and returns so the closing onTaskComplete does not run a
                // second time.
                client.dispatcher.finished(this);
                return null;
            }
            URL url = new URL(mUrl);

            urlConn = (HttpURLConnection) url.openConnection();
            setDefaultProperties();
            urlConn.connect();

            int code = urlConn.getResponseCode();
            boolean requestSuccess = code >= 200 && code < 300;
            // A non-2xx reply ends the task and is reported to the listener as an HttpException.
            if (!requestSuccess) {
                if (mListener != null) {
                    mListener.onError(new HttpException(code, urlConn.getResponseMessage()));
                }
                urlConn.disconnect();
                client.dispatcher.finished(this);
                return null;
            }

            // get task content length
            contentLength = urlConn.getContentLength();

            // compare target file's length with downloadURL file'length
            if (checkIsDownAll()) {
                urlConn.disconnect();
                urlConn = null;
                if (mListener != null) {
                    mListener.onComplete(original);
                }
                onTaskComplete();
                DFLog.d(TAG, "本地已有下载完成的文件 %s", original);
                return null;
            }

            // backup file named after the content length
            createBakFile();

            // init file output stream
            FileOutputStream output = supportBreakpointDownload(url);
            // bytes already in the backup file
            long current = bak.length();

            // When resuming this is the ranged reply; otherwise it is the body of the first
            // request, still open.
            InputStream inputS = urlConn.getInputStream();
            byte[] buffer = new byte[8192];
            int byteRead;
            long mIntervalTime = System.currentTimeMillis();
            // Each pass writes up to 8192 bytes and adds them to current, which started at the
            // bytes already saved.
            while ((byteRead = inputS.read(buffer)) != -1) {
                output.write(buffer, 0, byteRead);
                current += byteRead;

                //进度间隔计时
                if (System.currentTimeMillis() - mIntervalTime > 50) {
                    mIntervalTime = System.currentTimeMillis();
                }
                DFLog.d(TAG, "下载进度 " + current + " 总长度 " + contentLength);

            }

            // close connection and output stream
            urlConn.disconnect();
            output.close();
            urlConn = null;
            renameAndNotifyCompleted();
            DFLog.d(TAG, "下载完成 %s", original);
        } catch (IOException | HttpException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError(e);
            }
        }
        onTaskComplete();
        return null;
    }

}

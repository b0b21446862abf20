/*
 * Downloads one URL at a time into a file on a lazily created single-thread executor, reporting
 * start, progress, completion, pause and error to an optional listener. download submits a
 * DownloadTask only while no task future is held; the task clears it through onTaskComplete when
 * it ends, and cancel clears it at once only if the task had not started. Data goes to a side file
 * named after the reported content length, resumed with a Range request when the server advertises
 * byte ranges, and renamed over the target once complete. A failure after cancel is reported as a
 * pause, any other as an error.
 */
package com.quamedex.bases.net.download;

import android.text.TextUtils;

import com.tencent.mars.xlog.DFLog;

import app.download.HttpException;
import cn.mellator.travel.download.IDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommonDownloader implements IDownloader {

    private Future<Void> mTaskFuture;
    /*
     * 下载进度监听
     */
    private Listener mListener;

    private ThreadPoolExecutor mExecutor;

    /*
     * 是否被取消
     */
    private boolean mCancel;

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void download(final String url, final File file) {
        // A second call while a task is held is ignored; onStart fires right after submission, so
        // the worker may already be running by then.
        synchronized (CommonDownloader.class) {
            if (mTaskFuture == null) {
                mTaskFuture = getExecutor().submit(new DownloadTask(url, file));
                if (mListener != null) {
                    mListener.onStart();
                }
                mCancel = false;
            }
        }
    }

    @Override
    public synchronized void cancel() {
        if (mTaskFuture != null) {
            mCancel = true;
            // remove succeeds only for a task still queued, which will then never run and so never
            // clears the future itself; a running task is interrupted and clears it when call
            // ends.
            boolean notStarted = getExecutor().remove((Runnable) mTaskFuture);
            DFLog.d("取消任务 remove = %s", mTaskFuture.cancel(true));
            if (notStarted) {
                mTaskFuture = null;
            }
        }
    }

    private ThreadPoolExecutor getExecutor() {
        if (mExecutor == null) {
            // One thread at most, an unbounded queue and a 60-second keep-alive; allowing core
            // timeout lets that single worker end after being idle that long.
            mExecutor = new ThreadPoolExecutor(1, 1, 60 * 1000, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setName("downloadWorker");
                    DFLog.e("create downloadWorker thread, name = %s", t.getName());
                    return t;
                }
            });
            mExecutor.allowCoreThreadTimeOut(true);
        }


        return mExecutor;
    }

    private synchronized void onTaskComplete() {
        mTaskFuture = null;
    }

    private class DownloadTask implements Callable<Void> {

        private HttpURLConnection urlConn;
        private String mUrl;
        private File original, bak;

        /*
         * 下载总字节数
         */
        private long contentLength;

        public DownloadTask(String url, File file) {
            original = file;
            mUrl = url;
        }

        /**
         * The target counts as complete only if its length equals a positive reported length, so
         * an unknown length of -1 always downloads again.
         */
        private boolean checkIsDownAll() {
            return original.length() == contentLength && contentLength > 0;
        }

        private FileOutputStream supportBreakpointDownload(URL url) throws IOException {
            String acceptRange = urlConn.getHeaderField("Accept-Ranges");

            if (TextUtils.isEmpty(acceptRange) || !acceptRange.startsWith("bytes")) {
                /*
                 * 不支持断点续传，必须从零开始下载
                 */
                bak.delete();
                return new FileOutputStream(bak, false);
            }
            /*
             * 支持断点续传
             */
            long checkPoint = bak.length();
            /*
             * 先断开连接，然后再用带Range的header进行访问
             */
            urlConn.disconnect();
            // The range starts at the partial file's current size: with 4096 bytes already saved,
            // the header asks for bytes=4096-.
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestProperty("RANGE", "bytes=" + checkPoint + "-");
            setDefaultProperties();
            urlConn.connect();
            int responseCode = urlConn.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                throw new HttpException(responseCode, urlConn.getResponseMessage());
            }
            // Only a 206 response is appended to the partial file; any other 2xx restarts it.
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                return new FileOutputStream(bak, false);
            }
            return new FileOutputStream(bak, true);
        }

        private void setDefaultProperties() throws IOException {
            urlConn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
            urlConn.setRequestMethod("GET");
            // Connect and read use the same timeout.
            urlConn.setConnectTimeout(10000);
            urlConn.setReadTimeout(10000);
        }

        private void createBakFile() {
            // For a target a.apk with a reported length of 1048576 this gives a.apk_1048576, so
            // partial data is reused only when the server reports the same length.
            bak = new File(String.format("%s_%s", original.getAbsolutePath(), contentLength));
        }

        private void renameAndNotifyCompleted() {
            // The old target is deleted first so the rename has a free name; the listener then
            // receives the target file.
            original.delete();
            bak.renameTo(original);
            if (mListener != null) {
                mListener.onComplete(original);
            }
        }

        @Override
        public Void call() throws Exception {
            try {
                URL url = new URL(mUrl);
                urlConn = (HttpURLConnection) url.openConnection();
                setDefaultProperties();
                urlConn.connect();
                // This first request yields the status and full content length; its body is read
                // only when the server does not support ranges, otherwise a second range
                // connection replaces it.
                int responseCode = urlConn.getResponseCode();
                if (responseCode < 200 || responseCode >= 300) {
                    urlConn.disconnect();
                    throw new HttpException(responseCode, urlConn.getResponseMessage());
                }
                /*
                 * 下载开始
                 */
                contentLength = urlConn.getContentLength();

                if (checkIsDownAll()) {
                    /*
                     * 文件长度和要下载的一致，且已下载完成，不再下载
                     */
                    urlConn.disconnect();
                    urlConn = null;
                    if (mListener != null) {
                        mListener.onComplete(original);
                    }
                    // Returning early skips the onTaskComplete at the end, so it has to be called
                    // here.
                    onTaskComplete();
                    return null;
                }
                createBakFile();
                FileOutputStream fos = supportBreakpointDownload(url);
                /*
                 * 从断点进行下载，需要跳过已下载的部分
                 */
                long totalRead = bak.length(), read;
                InputStream is = urlConn.getInputStream();
                /*
                 * 1024 * 8
                 */
                byte[] buffer = new byte[8192];
                long start = System.currentTimeMillis();
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, (int) read);
                    totalRead += read;
                    long now = System.currentTimeMillis();
                    if (now - start > 50) {
                        if (mListener != null) {
                            /*
                             * 最多每50毫秒回调一次
                             */
                            mListener.onProgress(totalRead, contentLength);
                        }
                        // The timer resets only when a report is made, so chunks arriving within
                        // 50 ms are merged into one callback.
                        start = now;
                    }
                }
                /*
                 * 下载完毕后，通知进度
                 */
                if (mListener != null) {
                    mListener.onProgress(totalRead, contentLength);
                }
                urlConn.disconnect();
                fos.close();
                urlConn = null;
                renameAndNotifyCompleted();
            } catch (IOException | HttpException e) {
                e.printStackTrace();
                if (mListener != null) {
                    if (mCancel) {
                        mListener.onPause();
                    } else {
                        mListener.onError(e);
                    }
                }
            }
            // Clears the future so the next download call can submit a new task.
            onTaskComplete();
            return null;
        }
    }
}

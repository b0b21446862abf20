package cn.mellator.travel.download;

import com.tencent.mars.xlog.DFLog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadDispatcher {

    private static final String TAG = DownloadDispatcher.class.getSimpleName();
    private ExecutorService executorService;

    /**
     * The maximum number of requests to execute concurrently. Above this requests queue in memory,
     * waiting for the running calls to complete.
     *
     * <p>If more than this many requests are in flight when a request is enqueued that request will
     * remain queued until the number of running requests is below this maximum.
     */
    private int maxRequests = 3;


    /**
     * Waiting downloads, kept in arrival order; a URL appears at most once.
     */
    private final Deque<Downloader> readyAsyncCalls = new ArrayDeque<>(); // 预执行列表

    // Running asynchronous calls.
    private final Deque<Downloader> runningAsyncCalls = new ArrayDeque<>(); // 执行中列表

    public DownloadDispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public DownloadDispatcher() {
    }

    public synchronized ExecutorService executorService() {
        if (this.executorService == null) {
            // Built lazily on first submit. A SynchronousQueue holds nothing, so each submit runs
            // at once on a free or new thread; maxRequests is what bounds concurrency.
            this.executorService = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "Download Dispatcher");
                    // Non-daemon threads keep the JVM alive until a running download ends.
                    thread.setDaemon(false);
                    return thread;
                }
            });
        }

        return this.executorService;
    }


    private Runnable idleCallback;

    /**
     * Set a callback to be invoked each time the dispatcher becomes idle (when the number of running
     * calls returns to zero).
     */
    public synchronized void setIdleCallback(Runnable idleCallback) {
        this.idleCallback = idleCallback;
    }

    void finished(Downloader call) {
        finished(runningAsyncCalls, call, true);
    }

    /**
     * The idle callback is read under the lock but run outside it, so a callback that calls back
     * into the dispatcher cannot deadlock.
     */
    private <T> void finished(Deque<T> calls, T call, boolean promoteCalls) {
        int runningCallsCount;
        Runnable idleCallback;
        synchronized (this) {
            // A call removed twice, or never added, is logged and skipped without promoting or
            // firing the idle callback.
            if (!calls.remove(call)) {
                DFLog.e(TAG, "Call wasn't in-flight!");
                return;
            }
            if (promoteCalls) {
                promoteCalls();
            }
            runningCallsCount = runningCallsCount();
            idleCallback = this.idleCallback;
        }

        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }

    /**
     * Promotes eligible calls from {@link #readyAsyncCalls} to {@link #runningAsyncCalls} and runs
     * them on the executor service.
     */
    private void promoteCalls() {
        // Runs under the dispatcher lock, from finished only.
        if (runningAsyncCalls.size() >= maxRequests) return; // Max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        for (Iterator<Downloader> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            Downloader call = i.next();
            // Removed before submitting; if the URL is already running the call is dropped rather
            // than run.
            i.remove();
            if (addRunningAsyncCalls(call)) {
                executorService().submit(call);
            }
            if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    /**
     * Returns the number of running calls.
     */
    public synchronized int runningCallsCount() {
        return runningAsyncCalls.size();
    }

    private Future<Void> mTaskFuture;

    /**
     * A call whose URL is already running or waiting is silently ignored. With maxRequests 3 and
     * three running, a fourth distinct URL waits in the ready list.
     */
    public synchronized void enqueue(Downloader call) {
        DFLog.d(TAG, "runningAsyncCalls.count %d enqueue %s ", runningAsyncCalls.size(), call.mUrl);
        if (runningAsyncCalls.size() < maxRequests) {
            if (addRunningAsyncCalls(call)) {
                mTaskFuture = executorService().submit(call);
            }
        } else {
            addReadyAsyncCalls(call);
        }
    }

    private boolean addReadyAsyncCalls(Downloader call) {
        for (Downloader c : readyAsyncCalls) {
            if (call.mUrl.equals(c.mUrl)) {
                return false;
            }
        }
        return readyAsyncCalls.add(call);

    }

    private boolean addRunningAsyncCalls(Downloader call) {
        for (Downloader c : runningAsyncCalls) {
            if (call.mUrl.equals(c.mUrl)) {
                return false;
            }
        }
        return runningAsyncCalls.add(call);
    }
}

/*
 * Runs requests on a small pool of named worker threads with HttpURLConnection, reads successful
 * bodies into Volley NetworkResponse objects, and reports results through each request's parser
 * and callback. request binds the request to this manager and keeps a RequestTask pairing it with
 * its Future in a set. The worker removes that entry in finish whether the call succeeds or fails,
 * while cancel removes matching entries early, flags the request and cancels its Future. Callbacks
 * run either directly on the worker thread or through a main-looper Handler, and both paths check
 * the cancel flag before delivering.
 */
package com.quamedex.bases.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.tencent.mars.xlog.DFLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonRequestManager implements IRequestManager, ThreadFactory {
    private AtomicInteger mCounter = new AtomicInteger();
    private ThreadPoolExecutor mExecutor;
    /**
     * Recycles byte arrays used while reading response bodies; 4096 is the size limit given to
     * Volley's ByteArrayPool.
     */
    private final ByteArrayPool mPool = new ByteArrayPool(4096);
    /**
     * In-flight tasks; request, cancel and finish run on different threads and all synchronize on
     * this set before touching it.
     */
    private final Set<RequestTask> mRequests = new HashSet<>();
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onConfig(RequestOption requestOption) {
        // not config
    }

    @Override
    public final void request(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("request is not be null.");
        }
        request.requestManager(this);
        synchronized (mRequests) {
            // Executor creation and submit both happen inside the lock, so a worker that finishes
            // at once blocks in finish until this add is done and then finds its entry.
            mRequests.add(new RequestTask(request, getExecutor().submit(new RequestCallable(request))));
        }
    }

    @Override
    public void cancel(Request.Filter filter) {
        synchronized (mRequests) {
            Iterator<RequestTask> iterator = mRequests.iterator();
            RequestTask task;
            while (iterator.hasNext()) {
                task = iterator.next();
                // Matches are flagged and dropped through the iterator, which allows removal while
                // looping over the set.
                if (filter.apply(task.mRequest)) {
                    task.cancel();
                    iterator.remove();
                    DFLog.d("cancel request. %s", task.mRequest);
                }
            }
        }
    }

    /**
     * Created on first use; only called from inside the mRequests lock in request, which
     * serializes the creation.
     */
    private ExecutorService getExecutor() {
        if (mExecutor == null) {
            // Three core and three maximum threads with an unbounded queue: at most three requests
            // run at once and the rest wait in FIFO order; allowCoreThreadTimeOut lets idle
            // threads end after 60 seconds.
            mExecutor = new ThreadPoolExecutor(3,
                    3, 60000L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), this);
            mExecutor.allowCoreThreadTimeOut(true);
        }
        return mExecutor;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // Each new thread gets the next number, e.g. NetworkRequestThread_1, _2, _3, and higher
        // numbers once idle threads have timed out and been recreated.
        int id = mCounter.incrementAndGet();
        thread.setName("NetworkRequestThread_" + id);
        DFLog.e("create network thread, name = %s", thread.getName());
        return thread;
    }

    private class RequestCallable implements Callable<Void> {
        private Request mRequest;

        public RequestCallable(Request request) {
            mRequest = request;
        }

        @Override
        public Void call() throws Exception {
            long requestStart = SystemClock.elapsedRealtime();
            final Request request = mRequest;
            DFLog.e("request url = %s", request.url());
            HttpURLConnection httpURLConnection;
            InputStream inputStream = null;
            try {
                URL url = new URL(request.url());
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Copies the process-wide HttpURLConnection redirect default onto this connection.
                httpURLConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

                RequestOption requestOption = request.requestOption();
                httpURLConnection.setConnectTimeout(requestOption.connectTimeOut());
                httpURLConnection.setReadTimeout(requestOption.readTimeout());
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                // add request headers
                for (Map.Entry<String, String> header : requestOption.requestHeaders().entrySet()) {
                    httpURLConnection.addRequestProperty(header.getKey(), header.getValue());
                }
                // Method and body must be set before getResponseCode, which opens the connection
                // and sends the request.
                setRequestMethod(httpURLConnection, request);
                // real connect
                int responseCode = httpURLConnection.getResponseCode();
                // Only status 200 counts as success; any other code, such as 204 or an unfollowed
                // 302, goes to failCallback as an IOException naming the code, and the return
                // still passes through finally.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    failCallback(request, new IOException("connect fail : responseCode = " + responseCode));
                    return null;
                }
                inputStream = httpURLConnection.getInputStream();
                // getContentLength (-1 when unknown) is passed as the size hint for the pooled
                // output stream; the fourth argument is the milliseconds elapsed since
                // requestStart.
                NetworkResponse response = new NetworkResponse(responseCode, inputStreamToBytes(inputStream, httpURLConnection.getContentLength()),
                        false, SystemClock.elapsedRealtime() - requestStart, convertHeaders(httpURLConnection.getHeaderFields()));
                successCallback(request, response);
            } catch (Exception e) {
                // Any exception lands here, including a malformed URL, a timeout, or anything
                // thrown by the parser or by a worker-thread onSuccess, which then also receives
                // onError.
                failCallback(request, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every exit path, so the task always leaves mRequests once this call
                // ends.
                finish(request);
            }
            return null;
        }
    }

    private void setRequestMethod(HttpURLConnection httpURLConnection, Request request) throws IOException {
        httpURLConnection.setRequestMethod(request.requestMethod());
        // Only POST sends a body; any other method, e.g. PUT, goes out without one even when a
        // body provider is set.
        if ("POST".equals(request.requestMethod())) {
            addBodyIfExists(httpURLConnection, request);
        }
    }

    private void addBodyIfExists(HttpURLConnection connection, Request request) throws IOException {
        // body() asks the provider to serialize now; with no provider or a null result nothing is
        // written.
        byte[] body = request.body();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.bodyContentType());
            // Content-Length is the byte count of the body, e.g. "12" for a 12-byte JSON body.
            connection.addRequestProperty("Content-Length", String.valueOf(body.length));
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(body);
            dos.close();
        }
    }

    private static class RequestTask {
        private Request mRequest;
        private Future<Void> mFuture;

        public RequestTask(Request request, Future<Void> future) {
            mRequest = request;
            mFuture = future;
        }

        public void cancel() {
            // The flag is set first, so a callback already posted to the main thread sees
            // isCanceled and drops the result; cancel(true) interrupts a running worker or keeps a
            // queued one from starting.
            mRequest.justCancelSelf();
            mFuture.cancel(true);
        }
    }

    /**
     * Flattens multi-valued headers into one Header per value, e.g. two Set-Cookie values give two
     * entries; the null key HttpURLConnection uses for the status line is skipped.
     */
    static List<Header> convertHeaders(Map<String, List<String>> headers) {
        List<Header> result = new ArrayList<>(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                for (String v : entry.getValue()) {
                    result.add(new Header(entry.getKey(), v));
                }
            }
        }
        return result;
    }

    private byte[] inputStreamToBytes(InputStream in, int contentLength) throws IOException {
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(mPool, contentLength);
        byte[] buffer = null;
        if (in == null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DFLog.d("Error occurred when closing InputStream");
                }
            }
            mPool.returnBuf(buffer);
            bytes.close();
            return null;
        }
        // Reads in chunks into a pooled 1024-byte buffer; finally closes the stream and returns
        // both the buffer and the output stream's array to the pool even if a read throws.
        try {
            buffer = mPool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DFLog.d("Error occurred when closing InputStream");
                }
            }
            mPool.returnBuf(buffer);
            bytes.close();
        }
    }

    private void finish(final Request request) {
        synchronized (mRequests) {
            Iterator<RequestTask> iterator = mRequests.iterator();
            while (iterator.hasNext()) {
                RequestTask next = iterator.next();
                // Identity comparison, so only this exact Request instance's task is removed.
                if (next.mRequest == request) {
                    iterator.remove();
                }
            }
        }
    }

    private void successCallback(final Request request, NetworkResponse response) {
        // Parsing runs on the worker thread before any thread switch, so only the parsed object is
        // handed to the main thread.
        final Object obj = request.parser().parse(request, response.data, response.headers, request.clazz());
        // On the main-thread path the cancel check runs inside the posted Runnable, at delivery
        // time, so a cancel between posting and running still suppresses onSuccess.
        if (request.isCallbackOnMainThread()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.isCanceled() || request.callback() == null) {
                        DFLog.d("ignore success request successCallback %s", request);
                        return;
                    }
                    request.callback().onSuccess(obj);
                }
            });
        } else {
            if (request.isCanceled() || request.callback() == null) {
                DFLog.e("ignore success request successCallback %s", request);
                return;
            }
            request.callback().onSuccess(obj);
        }
    }

    private void failCallback(final Request request, final Exception e) {
        // Same dispatch and cancel checks as successCallback, delivering the exception to onError
        // instead.
        if (request.isCallbackOnMainThread()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (request.isCanceled() || request.callback() == null) {
                        DFLog.e("ignore failed request failCallback %s, Exception msg = %s", request, e.getMessage());
                        return;
                    }
                    request.callback().onError(e);
                }
            });
        } else {
            if (request.isCanceled() || request.callback() == null) {
                DFLog.e("ignore failed request failCallback %s, Exception msg = %s", request, e.getMessage());
                return;
            }
            request.callback().onError(e);
        }
    }
}

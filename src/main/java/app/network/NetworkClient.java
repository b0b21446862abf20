/*
 * Runs HTTP requests on a small pool of background threads using HttpURLConnection and reports
 * each outcome to the request's callback. submitRequest wraps a Request in a RequestTask. The task
 * merges per-request and client-wide headers, lets writeRequestBody send a JSON body for POST,
 * then reads the reply through readResponseBytes into pooled buffers. A 200 reply is parsed by the
 * request's parser, a 401 may become a retry through retryHandler, and every other outcome goes to
 * notifyFailure. Requests with cacheable set get their callbacks posted to the main thread; the
 * rest are called on the worker thread.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import app.http.RequestOption;
import app.intercept.ResponseInterceptor;
import app.log.LogUtils;
import net.jalvovia.Header;
import net.jalvovia.HttpResponse;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.security.auth.login.LoginException;

/**
 * Acts as its own ThreadFactory, so every pool thread gets a numbered name from threadCounter.
 */
public class NetworkClient implements ThreadFactory {
    /**
     * Created on the first submitRequest call and then reused for all later requests, including
     * retries.
     */
    public ThreadPoolExecutor executor;
    /**
     * Optional; when null, a 401 reply is reported as an IOException instead of being offered for
     * a retry.
     */
    public ResponseInterceptor retryHandler;
    /**
     * Shared by all worker threads for their read buffers; 4096 bytes caps how much the pool keeps
     * for reuse.
     */
    public final ByteArrayPool bufferPool;
    /**
     * Bound to the main looper, so anything posted to it runs on the main thread.
     */
    public final Handler mainHandler;
    /**
     * Client-wide settings: its timeouts apply to every connection, and its headers are added
     * after each request's own headers.
     */
    public RequestOption config;
    public AtomicInteger threadCounter;

    /**
     * The single client is built when SingletonHolder is first touched, relying on the JVM's class
     * initialisation to do it once.
     */
    public static class SingletonHolder {
        public static NetworkClient instance = new NetworkClient();
    }

    private NetworkClient() {
        this.bufferPool = new ByteArrayPool(4096);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.config = RequestOption.createDefault();
        this.threadCounter = new AtomicInteger();
        // Both timeouts are in milliseconds, as HttpURLConnection expects, so connecting and each
        // read wait at most five seconds.
        this.config.readTimeout = 5000;
        this.config.connectTimeout = 5000;
        // Sent with every request, because RequestTask adds all config headers to each connection.
        this.config.addHeader("Origin-Flag", "car");
    }

    /**
     * Flattens a multi-valued header map into one Header per value. Example: Set-Cookie mapped to
     * [a, b] yields two Headers, Set-Cookie: a and Set-Cookie: b. Entries with a null key are
     * skipped; HttpURLConnection uses that key for the status line.
     */
    public static List<Header> headersToList(Map<String, List<String>> headerMap) {
        ArrayList headers = new ArrayList(headerMap.size());
        for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    headers.add(new Header(entry.getKey(), value));
                }
            }
        }
        return headers;
    }

    /**
     * When request.cacheable is true the error is posted to the main thread; otherwise it is
     * delivered directly on the calling thread. Without a callback it is only logged.
     */
    public final void notifyFailure(final Request request, final Exception exc) {
        if (request.cacheable) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(request);
                    if (request.callback != null) {
                        request.callback.onFailure(exc);
                        return;
                    }
                    LogUtils.errorAuto("ignore failed request failCallback %s, Exception msg = %s", request, exc.getMessage());
                }
            });
            return;
        }
        if (request.callback != null) {
            request.callback.onFailure(exc);
            return;
        }
        LogUtils.errorAuto("ignore failed request failCallback %s, Exception msg = %s", request, exc.getMessage());
    }

    /**
     * Copies the whole stream into a byte array using a 1024-byte buffer borrowed from bufferPool;
     * contentLength only sets the output's initial capacity. A null stream yields null. Otherwise
     * the stream is closed and the buffer returned to the pool, even when a read throws.
     */
    public final byte[] readResponseBytes(InputStream inputStream, int contentLength) throws IOException {
        PoolingByteArrayOutputStream bufferOutputStream = new PoolingByteArrayOutputStream(this.bufferPool, contentLength);
        byte[] buffer = null;
        if (inputStream == null) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.debugAuto("Error occurred when closing InputStream");
                }
            }
            this.bufferPool.returnBuf(null);
            bufferOutputStream.close();
            return null;
        }
        try {
            buffer = this.bufferPool.getBuf(1024);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    // End of stream; the finally block still runs before the copy is returned.
                    return bufferOutputStream.toByteArray();
                }
                bufferOutputStream.write(buffer, 0, read);
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.debugAuto("Error occurred when closing InputStream");
            }
            this.bufferPool.returnBuf(buffer);
            bufferOutputStream.close();
        }
    }

    /**
     * Builds the executor lazily with three threads and an unbounded queue, so extra requests wait
     * instead of being turned away. Core-thread timeout lets all three threads exit after 60
     * seconds idle.
     */
    public final void submitRequest(Request request) {
        if (this.executor == null) {
            ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 3, 60000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), this);
            this.executor = threadPoolExecutor;
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        this.executor.submit(new RequestTask(request));
    }

    /**
     * Always sets the method, but writes a body only for POST with a non-null JSON body.
     * Content-Length counts UTF-8 bytes, not characters: {"a":"é"} is 9 characters but 10 bytes.
     * RequestTask calls this after adding headers and before asking for the response code, because
     * the connection can no longer be changed once the response is requested.
     */
    public final void writeRequestBody(HttpURLConnection httpURLConnection, Request request) throws IOException {
    byte[] bytes;
    DataOutputStream dataOutputStream;
    httpURLConnection.setRequestMethod(request.method);
    if ("POST".equals(request.method)) {
        if (request.body != null) {
            bytes = request.body.toString().getBytes(Charset.forName("UTF-8"));
        } else {
            bytes = null;
        }
        if (bytes != null) {
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            httpURLConnection.addRequestProperty("Content-Length", String.valueOf(bytes.length));
            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.write(bytes);
            dataOutputStream.close();
        }
    }
}

    /**
     * Names threads UserNetworkRequestThread_1, _2 and so on. incrementAndGet runs first, so
     * numbering starts at 1 and keeps rising as idle threads exit and new ones are made.
     */
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(new StringBuilder("UserNetworkRequestThread_").append(this.threadCounter.incrementAndGet()).toString());
        LogUtils.error("create network thread, name = %s", thread.getName());
        return thread;
    }

    /**
     * Runs one request on a pool thread. call always returns null, because results go through the
     * callback rather than the Future.
     */
    public class RequestTask implements Callable {
        public Request request;

        public RequestTask(Request request) {
            this.request = request;
        }

        @Override
    public Object call() {
        final NetworkClient networkClient = NetworkClient.this;
        final Request request = this.request;
        Objects.requireNonNull(networkClient);
        // Start time for the duration stored in the 401 HttpResponse.
        long startTime = SystemClock.elapsedRealtime();
        LogUtils.error("request url = %s", request.url);
        InputStream inputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            RequestOption requestOption = request.headers;
            connection.setConnectTimeout(networkClient.config.connectTimeout);
            connection.setReadTimeout(networkClient.config.readTimeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Per-request headers go first. addRequestProperty appends rather than replaces, so a
            // name also present in config is sent with both values.
            if (requestOption != null) {
                for (Map.Entry<String, String> entry : requestOption.getHeaders().entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry2 : networkClient.config.getHeaders().entrySet()) {
                connection.addRequestProperty(entry2.getKey(), entry2.getValue());
            }
            networkClient.writeRequestBody(connection, request);
            // Triggers the exchange. Only 200 counts as success, so other 2xx codes such as 204
            // take the failure branch.
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                inputStream = connection.getInputStream();
                byte[] bodyBytes = networkClient.readResponseBytes(inputStream, connection.getContentLength());
                SystemClock.elapsedRealtime();
                List<Header> headerList = NetworkClient.headersToList(connection.getHeaderFields());
                Map<String, String> headerMap;
                // Builds a case-insensitive map for the parser; when a name has several values,
                // the last one put wins.
                if (headerList.isEmpty()) {
                    headerMap = Collections.emptyMap();
                } else {
                    TreeMap<String, String> sortedHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (Header header : headerList) {
                        sortedHeaders.put(header.name, header.value);
                    }
                    headerMap = sortedHeaders;
                }
                Collections.unmodifiableList(headerList);
                // The parser receives null as the type argument. Anything it throws is caught
                // below and reported as a failure.
                Object result = request.parser.parse(request, bodyBytes, headerMap, null);
                // True posts the result to the main thread; false calls onSuccess on this worker
                // thread.
                if (request.cacheable) {
                    networkClient.mainHandler.post(new SuccessNotifier(networkClient, request, result));
                } else if (request.callback != null) {
                    request.callback.onSuccess(result);
                } else {
                    LogUtils.errorAuto("ignore success request successCallback %s", request);
                }
            } else if (responseCode == 401) {
                // The interceptor may return a new request to retry after an unauthorized response.
                inputStream = connection.getErrorStream();
                // getErrorStream may be null when the reply has no body; readResponseBytes then
                // gives null body bytes.
                HttpResponse response = new HttpResponse(responseCode, networkClient.readResponseBytes(inputStream, connection.getContentLength()), false, SystemClock.elapsedRealtime() - startTime, NetworkClient.headersToList(connection.getHeaderFields()));
                ResponseInterceptor responseRetryHandler = networkClient.retryHandler;
                if (responseRetryHandler != null) {
                    // A non-null result is queued as a fresh task on the same pool, and this task
                    // does not call the original callback.
                    Request retryRequest = responseRetryHandler.intercept(request, response);
                    if (retryRequest != null) {
                        networkClient.submitRequest(retryRequest);
                    } else {
                        networkClient.notifyFailure(request, new LoginException("connect fail : responseCode = " + responseCode));
                    }
                } else {
                    networkClient.notifyFailure(request, new IOException("connect fail : responseCode = " + responseCode));
                }
            } else {
                networkClient.notifyFailure(request, new IOException("connect fail : responseCode = " + responseCode));
            }
        } catch (Exception e) {
            networkClient.notifyFailure(request, e);
        } finally {
            // Closes whichever stream was opened on every path, including paths that failed before
            // readResponseBytes closed it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
}

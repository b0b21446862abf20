/*
 * Runs HTTP requests on a lazily created three-thread pool and hands each outcome to the request's
 * callback, either on the main thread or on the worker. execute wraps a request in a NetworkTask
 * and records a RequestHandle in activeRequests; cancel and each finished task remove handles
 * under that set's lock. Depending on cacheMode, a task may answer from the disk cache before
 * connecting, store a 200 response afterwards, or fall back to cached data on error. The
 * constructor rebuilds the cache's in-memory index from the files in the cache directory.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.travel.util.TokenAuthenticator;
import app.http.Callback;
import app.http.Request;
import app.http.RequestExecutor;
import app.http.RequestOption;
import app.log.LogUtils;

import net.jalvovia.Header;
import net.jalvovia.HttpResponse;
import app.auth.Authenticator;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.security.auth.login.LoginException;

public class NetworkDispatcher implements RequestExecutor, ThreadFactory {

    public AtomicInteger threadCount = new AtomicInteger();

    /**
     * Null until the first execute call creates it under the activeRequests lock.
     */
    public ThreadPoolExecutor executor;

    /**
     * Volley buffer pool holding at most 4096 bytes of recycled arrays, shared by readResponseBody
     * for its read buffer and output stream.
     */
    public final ByteArrayPool byteArrayPool = new ByteArrayPool(4096);

    /**
     * When set, receives 401 responses and may return a replacement request; the task casts it to
     * TokenAuthenticator before calling it.
     */
    public Authenticator responseInterceptor;

    /**
     * Handles for requests that were submitted and have not yet finished or been cancelled; every
     * read and write synchronizes on this set.
     */
    public final Set<RequestHandle> activeRequests = new HashSet<>();

    public final Handler mainHandler;

    /**
     * The constructor assigns a DiskCache, and the store and lookup paths cast it back, so another
     * Cache type here would throw ClassCastException.
     */
    public Cache cache;

    public NetworkDispatcher(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        File localFile = new File(context.getCacheDir(), "mine_request");
        DiskCache diskCache = new DiskCache(localFile);
        cache = diskCache;
        // Load the headers of the entries already stored on disk.
        synchronized (diskCache) {
            // A missing directory is created and left empty; if creation fails it is only logged
            // and construction continues.
            if (!diskCache.rootDirectory.exists()) {
                if (!diskCache.rootDirectory.mkdirs()) {
                    LogUtils.error("Unable to create cache dir %s", diskCache.rootDirectory.getAbsolutePath());
                }
            } else {
                File[] files = diskCache.rootDirectory.listFiles();
                // listFiles returns null when the directory cannot be read, leaving the index
                // empty.
                if (files != null) {
                    for (File file : files) {
                        try {
                            long length = file.length();
                            DiskCache.CountingInputStream stream = new DiskCache.CountingInputStream(
                                    new BufferedInputStream(new FileInputStream(file)), length);
                            try {
                                DiskCache.CacheHeader header = DiskCache.CacheHeader.readHeader(stream);
                                // The recorded size is the whole file length, header included;
                                // getCachedResponse subtracts this same value from totalSize when
                                // it drops an entry.
                                header.size = length;
                                diskCache.putEntry(header.key, header);
                            } finally {
                                stream.close();
                            }
                        } catch (IOException e) {
                            // A file whose header cannot be read is deleted so later starts do not
                            // meet it again.
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void execute(Request request) {
        // Submitting and registering inside one lock matters: a task that finishes at once blocks
        // in removeActiveHandle until its handle is added, so no finished handle is left in the
        // set.
        synchronized (activeRequests) {
            Set<RequestHandle> handles = activeRequests;
            if (executor == null) {
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                // Three core and three maximum threads with an unbounded queue, so extra requests
                // wait rather than adding threads; allowing core timeout lets idle threads exit
                // after 60 seconds.
                executor = new ThreadPoolExecutor(3, 3, 60000L, timeUnit, queue, this);
                executor.allowCoreThreadTimeOut(true);
            }
            @SuppressWarnings("unchecked")
            Future<Void> future = (Future<Void>) executor.submit(new NetworkTask(request));
            handles.add(new RequestHandle(request, future));
        }
    }

    @Override
    public void cancel(final Request.Filter filter) {
        synchronized (activeRequests) {
            for (Iterator<RequestHandle> it = activeRequests.iterator(); it.hasNext(); ) {
                RequestHandle handle = it.next();
                if (filter.accept(handle.request)) {
                    Request request = handle.request;
                    // Clearing the callback under the request's lock means a result already posted
                    // to the main thread finds no callback there and is only logged.
                    synchronized (request.lock) {
                        request.callback = null;
                        request.canceled = true;
                    }
                    // cancel(true) interrupts a running worker, and a task still waiting in the
                    // queue never starts.
                    handle.future.cancel(true);
                    it.remove();
                    LogUtils.debugAuto("cancel request. %s", handle.request);
                }
            }
        }
    }

    /**
     * Flattens a multi-valued header map into one Header per value, in map iteration order; the
     * null key HttpURLConnection uses for the status line is skipped.
     */
    public static List<Header> convertHeaders(Map<String, List<String>> headers) {
        List<Header> headerList = new ArrayList<>(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                for (String v : entry.getValue()) {
                    headerList.add(new Header(entry.getKey(), v));
                }
            }
        }
        return headerList;
    }

    /**
     * Work unit for one request; call returns null on every path and reports the outcome only
     * through deliverSuccess or deliverError.
     */
    public class NetworkTask implements Callable {

        public Request request;

        public NetworkTask(Request request) {
            this.request = request;
        }

        @Override
        public Object call() {
            Request request = this.request;
            NetworkDispatcher dispatcher = NetworkDispatcher.this;
            // Modes 2 and 4 answer from the cache first; mode 2 stops there on a hit.
            if (request.cacheMode == 2 || request.cacheMode == 4) {
                HttpResponse httpResponse = dispatcher.getCachedResponse(request);
                if (httpResponse != null) {
                    // In mode 4 the callback can therefore fire twice, first with this cached data
                    // and later with the network result.
                    dispatcher.deliverSuccess(request, httpResponse);
                    if (request.cacheMode == 2) {
                        // Early returns drop the handle themselves because they skip the removal
                        // at the end of call.
                        dispatcher.removeActiveHandle(request);
                        return null;
                    }
                }
            }

            long startMills = SystemClock.elapsedRealtime();
            LogUtils.error("request url = %s", request.url);

            InputStream inputStream = null;

            try {
                URL url = new URL(request.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

                RequestOption option = request.option;
                connection.setConnectTimeout(option.connectTimeout);
                connection.setReadTimeout(option.readTimeout);

                // HttpURLConnection's own response cache is off; caching is left to the DiskCache
                // and cacheMode.
                connection.setUseCaches(false);
                connection.setDoInput(true);
                Map<String, String> headers = option.getHeaders();
                Set<Map.Entry<String, String>> entrys = headers.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
                // Sets the method and, for a POST with a body, writes it before getResponseCode
                // reads the status.
                dispatcher.configureConnection(connection, request);
                int responseCode = connection.getResponseCode();
                // Only 200 counts as success; 401 goes on to read the error body for the
                // authenticator, and every other code, including other 2xx values such as 204,
                // fails at once.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // getErrorStream can be null when the server sent no body, and
                        // readResponseBody then yields a null body.
                        inputStream = connection.getErrorStream();
                    } else {
                        dispatcher.deliverError(request, new IOException("connect fail : responseCode = " + responseCode));
                        dispatcher.removeActiveHandle(request);
                        return null;
                    }
                } else {
                    inputStream = connection.getInputStream();
                }
                // Arguments run left to right, so the elapsed time covers connecting and reading
                // the whole body, measured on the monotonic clock.
                HttpResponse httpResponse = new HttpResponse(responseCode,
                        dispatcher.readResponseBody(inputStream, connection.getContentLength()),
                        false, SystemClock.elapsedRealtime() - startMills, convertHeaders(connection.getHeaderFields()));

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Modes 3, 4 and 5 store successful responses in the cache.
                    if (request.cacheMode == 3 || request.cacheMode == 4 || request.cacheMode == 5) {
                        String key = dispatcher.getCacheKey(request);
                        Cache.Entry entry = NetworkDispatcher.parseCacheHeaders(httpResponse);
                        ((DiskCache) dispatcher.cache).put(key, entry);
                    }
                    dispatcher.deliverSuccess(request, httpResponse);
                } else {
                    // Only a 401 reaches this branch, since every other non-200 code returned
                    // earlier.
                    if (dispatcher.responseInterceptor != null) {
                        Request newRequest = ((TokenAuthenticator) dispatcher.responseInterceptor)
                                .authenticate(request, httpResponse);
                        if (newRequest != null) {
                            // The replacement runs as a new task with its own handle; this
                            // request's handle is still removed at the end of call.
                            dispatcher.execute(newRequest);
                        } else {
                            dispatcher.deliverError(request, new LoginException());
                        }
                    } else {
                        dispatcher.deliverError(request, new IOException("connect fail : responseCode = " + responseCode));
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL, a timeout or an I/O error, becomes an
                // error delivery, which in mode 5 may deliver cached data instead.
                dispatcher.deliverError(request, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Normal and error paths alike drop the handle here once delivery has been handed off.
            dispatcher.removeActiveHandle(request);
            return null;
        }
    }


    /**
     * Parses HTTP date values with English names in GMT into epoch milliseconds; a parse failure
     * returns 0, which parseCacheHeaders treats like an absent header. A new formatter per call
     * keeps pool threads from sharing a SimpleDateFormat, whose parse state is mutable.
     */
    public static long parseDateAsEpoch(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.error("Unable to parse dateStr: %s, falling back to 0", dateStr);
            return 0;
        }
    }

    /**
     * Turns a response's headers into a cache entry holding the body, ETag, dates and two expiry
     * times; returns null when Cache-Control contains no-cache or no-store. Cache-Control takes
     * priority over Expires, and expiry times are counted from the local clock.
     */
    public static Cache.Entry parseCacheHeaders(HttpResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;

        long serverDate = 0;
        long lastModified = 0;

        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseDateAsEpoch(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            // Directives are split on commas and trimmed, e.g. "public, max-age=60,
            // stale-while-revalidate=30" gives maxAge 60 and staleWhileRevalidate 30.
            String[] tokens = headerValue.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) drops the "max-age=" prefix; a non-numeric value leaves
                        // maxAge at 0.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignoredException) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        // 23 is the length of the "stale-while-revalidate=" prefix; a bad number
                        // leaves the value 0.
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignoredException) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    // Either revalidate directive removes the stale window, making the hard expiry
                    // equal to the soft one.
                    mustRevalidate = true;
                }
            }
        }

        headerValue = headers.get("Expires");
        long serverExpires = headerValue != null ? parseDateAsEpoch(headerValue) : 0;

        headerValue = headers.get("Last-Modified");
        if (headerValue != null) {
            lastModified = parseDateAsEpoch(headerValue);
        }

        serverEtag = headers.get("ETag");
        long softExpire = 0;
        long finalExpire = 0;
        if (hasCacheControl) {
            // With max-age=60 and stale-while-revalidate=30, softTtl is now+60000 and ttl is
            // now+90000; with must-revalidate both are now+60000. Cache-Control without max-age
            // gives softTtl equal to now.
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : (softExpire + staleWhileRevalidate * 1000);
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Without Cache-Control, the Expires header sets both expiry times.
            softExpire = now + (serverExpires - serverDate);
            // Example: Date at 1000 ms and Expires at 61000 ms give a 60000 ms lifetime, added to
            // the local clock so a server clock offset does not shift it.
            finalExpire = softExpire;
        }

        // When neither branch applies, softTtl and ttl both stay 0.
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.body;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = response.headerList;

        return entry;
    }

    /**
     * Matches by identity, so a replacement request from the authenticator keeps its own handle;
     * the full scan removes every handle holding this request.
     */
    private void removeActiveHandle(Request request) {
        synchronized (activeRequests) {
            Iterator iterator = activeRequests.iterator();
            while (iterator.hasNext()) {
                RequestHandle handle = (RequestHandle) iterator.next();
                if (handle.request == request) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        StringBuilder builder = new StringBuilder("NetworkRequestThread_");
        builder.append(threadCount.incrementAndGet());
        thread.setName(builder.toString());
        LogUtils.error("create network thread, name = %s", thread.getName());
        return thread;
    }

    public final void deliverSuccess(final Request request, HttpResponse httpResponse) {
        // Parsing runs on the calling worker thread, before any cancel check and before any hop to
        // the main thread.
        final Object result = request.responseParser.parseResponse(request, httpResponse.body, httpResponse.headers, null);
        if (request.callbackOnMainThread) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cancellation is checked when the posted runnable runs, so a cancel issued
                    // after posting still suppresses the callback.
                    if (!request.isCanceled()) {
                        Callback callback = request.callback;
                        if (callback != null) {
                            callback.onSuccess(result);
                            return;
                        }
                    }
                    LogUtils.debugAuto("ignore success request successCallback %s", request);
                }
            });
        } else {
            if (!request.isCanceled()) {
                Callback callback = request.callback;
                if (callback != null) {
                    callback.onSuccess(result);
                    return;
                }
            }
            LogUtils.errorAuto("ignore success request successCallback %s", request);
        }
    }

    public final void deliverError(final Request request, final Exception exception) {
        // Mode 5 falls back to the cached response when the request fails.
        if (request.cacheMode == 5) {
           HttpResponse cacheHttpResponse = getCachedResponse(request);
           // On a cache miss the error is delivered as usual; on a hit deliverSuccess takes over,
           // including its own thread choice.
           if(cacheHttpResponse != null) {
               LogUtils.error("CacheRequestManager", "缓存数据 --- %s", cacheHttpResponse);
               deliverSuccess(request,cacheHttpResponse);
               return;
           }
        }
        // Mirrors deliverSuccess: onFailure runs on the main thread when requested, and a canceled
        // request or cleared callback is only logged.
        if (request.callbackOnMainThread) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!request.isCanceled()) {
                        Callback callback = request.callback;
                        if (callback != null) {
                            callback.onFailure(exception);
                            return;
                        }
                    }
                    LogUtils.errorAuto("ignore failed request failCallback %s, Exception msg = %s",
                            request, exception.getMessage());
                }
            });
        } else {
            if (!request.isCanceled()) {
                Callback callback = request.callback;
                if (callback != null) {
                    callback.onFailure(exception);
                    return;
                }
            }
            LogUtils.errorAuto("ignore failed request failCallback %s, Exception msg = %s",
                    request, exception.getMessage());
        }
    }

    /**
     * Sets the HTTP method; a POST with non-null body bytes is sent labelled as UTF-8 JSON with an
     * explicit Content-Length, and its output stream is closed here. A POST with a null body sends
     * nothing.
     */
    public final void configureConnection(HttpURLConnection connection, Request request)
            throws IOException {
        connection.setRequestMethod(request.method);
        if ("POST".equals(request.method)) {
            byte[] body = request.getBodyBytes();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type",
                        "application/json; charset=utf-8");
                connection.addRequestProperty("Content-Length", String.valueOf(body.length));
                DataOutputStream output = new DataOutputStream(connection.getOutputStream());
                output.write(body);
                output.close();
            }
        }
    }

    /**
     * Builds the cache key as the uppercase hex MD5 digest of the URL, 32 characters for the
     * 16-byte digest; if hashing throws, the uppercased URL itself is the key.
     */
    public final String getCacheKey(Request request) {
        String url = request.url;
        Map<String, String> param = Collections.emptyMap();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            messageDigest.digest(url.getBytes("UTF-8"));
            StringBuilder urlBuilder = new StringBuilder(url);
            if (param != null && param.size() > 0) {
                Set<Map.Entry<String, String>> set = param.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    urlBuilder.append(entry.getKey());
                    urlBuilder.append("=");
                    urlBuilder.append(entry.getValue());
                }
            }

            byte[] resultByte = messageDigest.digest(urlBuilder.toString().getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (byte aResultByte : resultByte) {
                // Masking makes each byte unsigned and single digits get a leading zero, e.g. byte
                // -1 gives ff and 10 gives 0a, which become FF and 0A after uppercasing.
                int temp = aResultByte & 0XFF;
                String tempHex = Integer.toHexString(temp);
                if (tempHex.length() == 1) {
                    sb.append("0").append(tempHex);
                } else {
                    sb.append(tempHex);
                }
            }

            url = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url.toUpperCase();
    }

    /**
     * Returns the cached response for this request's key, or null on a miss, a key mismatch or a
     * read error. softTtl and ttl are not checked here.
     */
    public final HttpResponse getCachedResponse(Request request) {
        Cache.Entry entry = null;
        HttpResponse httpResponse = null;
        String key = getCacheKey(request);
        DiskCache diskCache = (DiskCache) cache;
        List<Header> headerList = null;
        // The lookup holds the DiskCache monitor, the same one the constructor holds while
        // building the index.
        synchronized (diskCache) {
            DiskCache.CacheHeader header = diskCache.entries.get(key);
            if (header != null) {
                File file = diskCache.getFileForKey(key);
                try {
                    DiskCache.CountingInputStream stream = new DiskCache.CountingInputStream(
                            new BufferedInputStream(new FileInputStream(file)), file.length());
                    try {
                        DiskCache.CacheHeader entryOnDisk = DiskCache.CacheHeader.readHeader(stream);
                        // The file's own header must name the same key; otherwise the index entry
                        // is dropped and its size subtracted from totalSize, while the file stays
                        // on disk.
                        if (TextUtils.equals(key, entryOnDisk.key)) {
                            entry = header.toCacheEntry(
                                    DiskCache.streamToBytes(stream, stream.length - stream.bytesRead));
                        } else {
                            LogUtils.debug("%s: key=%s, found=%s", file.getAbsolutePath(), key, entryOnDisk.key);
                            DiskCache.CacheHeader removed = diskCache.entries.remove(key);
                            if (removed != null) {
                                diskCache.totalSize -= removed.size;
                            }
                        }
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    LogUtils.debug("%s: %s", file.getAbsolutePath(), e.toString());
                    // A read failure removes the entry through DiskCache.remove and counts as a
                    // miss.
                    diskCache.remove(key);
                    entry = null;
                }
            }
        }
        LogUtils.error("NetworkResponse", "cache entry %s %s", request.url, Collections.emptyMap());
        if (entry != null) {
            byte[] data = entry.data;
            Map<String, String> headers = entry.responseHeaders;
            if (headers != null) {
                if (headers.isEmpty()) {
                    headerList = Collections.emptyList();
                } else {
                    headerList = new ArrayList<>(headers.size());
                    for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                        headerList.add(new Header(headerEntry.getKey(), headerEntry.getValue()));
                    }
                }
            }
            // A hit is presented as a 200 response built from the stored body and a header list
            // rebuilt one Header per map key.
            httpResponse =
                    new HttpResponse(
                            HttpURLConnection.HTTP_OK,
                            data,
                            headers,
                            headerList,
                            false,
                            0L);
        }
        return httpResponse;
    }

    /**
     * Copies the stream into a pooled output stream sized from Content-Length, reading through a
     * 1024-byte pooled buffer; a null stream yields null. The finally block closes the input and
     * returns the buffers even when reading throws.
     */
    public final byte[] readResponseBody(InputStream inputStream, int contentLen) throws IOException {
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(byteArrayPool, contentLen);
        byte[] buffer = null;
        try {
            if (inputStream == null) {
                return null;
            }
            buffer = byteArrayPool.getBuf(1024);
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // toByteArray copies the bytes, so returning the pooled buffers afterwards leaves the
            // result intact.
            return bytes.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.debugAuto("Error occurred when closing InputStream");
                }
            }
            byteArrayPool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Pairs a request with its Future so cancel can match it by filter and interrupt the task, and
     * completion can find it by request identity.
     */
    public static class RequestHandle {
        public Request request;
        public Future<Void> future;

        public RequestHandle(Request request, Future<Void> future) {
            this.request = request;
            this.future = future;
        }
    }
}

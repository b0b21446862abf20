/*
 * A mutable, field-per-setting description of one HTTP call. It holds the method, url, JSON body,
 * tag, callback, options, result parser, priority and cache mode. HttpRequestManager fills in
 * option and manager before handing the request on. getBodyBytes serializes the body for sending
 * and logging, and isCanceled reads the cancel flag while holding lock.
 */
package app.http;

import java.io.UnsupportedEncodingException;

import app.network.StringResponseParser;
import app.network.RequestBuilder;

public class Request {

    /**
     * request method
     */
    public String method = "GET";
    public String url;

    public JsonBody body;
    public Object tag;
    public Callback callback;
    /**
     * 是否在主线程执行回调，默认为TRUE
     */
    public boolean callbackOnMainThread = true;

    public RequestOption option;

    /**
     * isCanceled reads this while holding lock, so writers need the same lock for the value to be
     * seen consistently across threads.
     */
    public boolean canceled = false;
    public final Object lock = new Object();

    public Request() {

    }

    /**
     * 返回结果解析器，用于解析返回的字节数组为具体的实体类对象
     */
    public ResponseParser responseParser = new StringResponseParser(1);

    /**
     * Assigned by HttpRequestManager.execute to the executor that actually performs the request.
     */
    public RequestExecutor manager;

    public int priority = 1;

    /**
     * How NetworkDispatcher uses its disk cache: 0 not at all, 2 cache first, 3 store only, 4 cache then
     * network, 5 network with the cache as fallback.
     */
    public int cacheMode;

    /**
     * Builder whose createRequest yields null and whose createUploadRequest yields a fresh request
     * of this class with default fields.
     */
    public static class RequestFactory extends RequestBuilder {

        public RequestFactory() {
            super(1);
        }

        // This builder only creates upload requests.
        @Override
        public app.network.Request createRequest() {
            return null;
        }

        @Override
        public Request createUploadRequest() {
            return new Request();
        }
    }

    /**
     * Returns null when there is no body, when its json is null, or when its charset is
     * unsupported. In that last case the exception is only printed.
     */
    public byte[] getBodyBytes() {
        byte[] bytes = null;
        if (body != null) {
            try {
                if (body.json != null) {
                    bytes = body.json.toString().getBytes(body.charset);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return bytes;
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public String toString() {
        return "Request{" +
                "mRequestMethod='" + method + '\'' +
                ", mUrl='" + url + '\'' +
                ", mTag=" + tag +
                ", mRequestCallback=" + callback +
                ", mCallbackOnMainThread=" + callbackOnMainThread +
                ", mRequestOption=" + option +
                ", mCanceled=" + canceled +
                ", mLock=" + lock +
                ", mRequestManager=" + manager +
                '}';
    }

    /**
     * 请求过滤器
     */
    public interface Filter {
        boolean accept(Request request);
    }


}

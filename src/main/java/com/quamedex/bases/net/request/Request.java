/*
 * Holds one request's settings, filled in by builder subclasses through package-private fields,
 * plus cancel state shared between the calling thread and the worker thread. request() sends it
 * through the HttpUtils singleton, which binds the manager that cancel later uses. Without builder
 * calls, a request uses GET, a StringParser, main-thread callbacks and ONLY_NETWORK cache mode.
 */
package com.quamedex.bases.net.request;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Request {
    String mUrl;
    String mRequestMethod = "GET";
    RequestCallback mRequestCallback;
    Map<String, Object> mParam;
    Object mTag;
    IRequestBodyProvider mBodyProvider;
    Class<?> mClazz;
    RequestOption mRequestOption;
    boolean mCallbackOnMainThread = true;
    IParser mParser = new StringParser();
    CacheMode mCacheMode = CacheMode.ONLY_NETWORK;

    private boolean mCanceled = false;
    private final Object mLock = new Object();
    private IRequestManager mRequestManager;
    String[] mExcludeCacheKeys;

    Request() {

    }

    public List<String> getExcludeCacheKeys() {
        // Returns a fixed-size list view over the array, or an empty list when no keys are set.
        return mExcludeCacheKeys == null ? Collections.<String>emptyList() : Arrays.asList(mExcludeCacheKeys);
    }

    public Object tag() {
        return mTag;
    }

    public String url() {
        return mUrl;
    }

    public String requestMethod() {
        return mRequestMethod;
    }

    public byte[] body() {
        // Serializes again on every call, passing this request and the raw parameter map to the
        // provider.
        return mBodyProvider == null ? null : mBodyProvider.toStream(this, mParam);
    }

    public RequestCallback callback() {
        return mRequestCallback;
    }

    public IRequestManager requestManager() {
        return mRequestManager;
    }

    protected Request requestManager(IRequestManager requestManager) {
        this.mRequestManager = requestManager;
        return this;
    }

    public void request() {
        HttpUtils.get().request(this);
    }

    public IParser parser() {
        return mParser;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public Map<String, Object> getParams() {
        // Read-only view of the live map, so later addParam calls on the builder still show
        // through it.
        return mParam == null ? Collections.<String, Object>emptyMap() :
                Collections.unmodifiableMap(mParam);
    }

    public IRequestBodyProvider bodyProvider() {
        return mBodyProvider;
    }

    public Class<?> clazz() {
        return mClazz;
    }

    public String bodyContentType() {
        // Without a body provider, the content type falls back to JSON with UTF-8.
        if (mBodyProvider == null)
            return "application/json; charset=utf-8";
        return mBodyProvider.contentType();
    }

    public RequestOption requestOption() {
        return mRequestOption;
    }

    public boolean isCallbackOnMainThread() {
        return mCallbackOnMainThread;
    }

    public boolean isCanceled() {
        // Read under mLock, the same monitor justCancelSelf writes under, so a worker thread sees
        // a flag set by another thread.
        synchronized (mLock) {
            return mCanceled;
        }
    }

    /**
     * 外部调用
     */
    public void cancel() {
        // The flag is set first; the bound manager then drops and cancels the matching task.
        // Before request() binds a manager, only the flag is set.
        justCancelSelf();
        if (mRequestManager != null) {
            mRequestManager.cancel(new Filter() {
                @Override
                public boolean apply(Request item) {
                    // Identity match, so only this instance is canceled even if another request is
                    // equal in content.
                    return item == Request.this;
                }
            });
        }
    }

    protected void justCancelSelf() {
        synchronized (mLock) {
            // Clearing the callback as well makes callback() return null, which the delivery
            // checks also treat as a reason to skip.
            mRequestCallback = null;
            mCanceled = true;
        }
    }

    @Override
    public String toString() {
        return "Request{" +
                "mRequestMethod='" + mRequestMethod + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mTag=" + mTag +
                ", mRequestCallback=" + mRequestCallback +
                ", mCallbackOnMainThread=" + mCallbackOnMainThread +
                ", mRequestOption=" + mRequestOption +
                ", mCanceled=" + mCanceled +
                ", mLock=" + mLock +
                ", mRequestManager=" + mRequestManager +
                '}';
    }

    public static class Builder extends BaseBuilder {
        @Override
        protected Request makeRequest() {
            // Plain Request; the builder's setters fill its fields before build returns it.
            return new Request();
        }
    }

    public interface Filter {
        boolean apply(Request request);
    }
}

/*
 * Collects request settings fluently into one Request, which the subclass's makeRequest hook
 * creates in the constructor, and hands it out from build once a non-empty URL is set. Each setter
 * writes straight into that same Request and returns the builder for chaining. As a result, build
 * returns the same instance on every call, and setter calls made after build still change it.
 */
package com.quamedex.bases.net.request;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseBuilder {
    protected Request mRequest;

    public BaseBuilder() {
        // makeRequest is called from the constructor, so a subclass override runs before the
        // subclass's own field initializers and must not depend on them.
        mRequest = makeRequest();
    }

    public BaseBuilder addParam(String key, Object value) {
        Map<String, Object> params = mRequest.mParam;
        // The parameter map is created on the first addParam. LinkedHashMap keeps insertion order,
        // and putting an existing key replaces its earlier value.
        if (params == null) {
            params = new LinkedHashMap<>();
            mRequest.mParam = params;
        }
        params.put(key, value);
        return this;
    }

    public BaseBuilder excludeCacheKeys(String... keys) {
        mRequest.mExcludeCacheKeys = keys;
        return this;
    }

    public BaseBuilder setCacheMode(CacheMode cacheMode) {
        mRequest.mCacheMode = cacheMode;
        return this;
    }

    public BaseBuilder url(String url) {
        mRequest.mUrl = url;
        return this;
    }

    public BaseBuilder method(String method) {
        mRequest.mRequestMethod = method;
        return this;
    }

    public BaseBuilder tag(Object tag) {
        mRequest.mTag = tag;
        return this;
    }

    public BaseBuilder body(IRequestBodyProvider bodyProvider) {
        mRequest.mBodyProvider = bodyProvider;
        return this;
    }

    public BaseBuilder beanClass(Class<?> clazz) {
        mRequest.mClazz = clazz;
        return this;
    }

    public BaseBuilder requestConfig(RequestOption requestOption) {
        mRequest.mRequestOption = requestOption;
        return this;
    }

    public BaseBuilder callback(RequestCallback callback) {
        mRequest.mRequestCallback = callback;
        return this;
    }

    /**
     * 是否回调到主线程
     *
     * @param callbackOnMainThread {@link RequestCallback#onSuccess(Object)} 是否在主线程回调
     * @return BaseBuilder
     */
    public BaseBuilder callbackOnMainThread(boolean callbackOnMainThread) {
        mRequest.mCallbackOnMainThread = callbackOnMainThread;
        return this;
    }

    public BaseBuilder parser(IParser parser) {
        mRequest.mParser = parser;
        return this;
    }

    public final Request build() {
        // TextUtils.isEmpty treats both null and "" as missing, so build throws
        // IllegalArgumentException until url has been given a non-empty value.
        if (TextUtils.isEmpty(mRequest.mUrl)) {
            throw new IllegalArgumentException("url must be not empty.");
        }
        return mRequest;
    }

    protected abstract Request makeRequest();
}

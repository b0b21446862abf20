/*
 * Holds connect and read timeouts, both fixed at 8000 with no setter here, plus a header map
 * created on first use.
 */
package com.quamedex.bases.net.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Timeouts and headers of a request.
 */
public class RequestOption {
    private int mConnectTimeOut = 8000;
    private int mReadTimeout = 8000;
    Map<String, String> mRequestHeaders;

    public RequestOption() {
    }

    public static RequestOption getDefault() {
        RequestOption option = new RequestOption();
        // Default options start with one header, Charset: UTF-8.
        option.addRequestHeader("Charset", "UTF-8");
        return option;
    }

    public int connectTimeOut() {
        return mConnectTimeOut;
    }

    public int readTimeout() {
        return mReadTimeout;
    }

    public Map<String, String> requestHeaders() {
        // Returns the live map once any header was added, so caller changes reach it; before that,
        // an empty map that rejects changes.
        return mRequestHeaders == null ? Collections.<String, String>emptyMap() : mRequestHeaders;
    }

    public RequestOption addRequestHeader(String name, String value) {
        if (mRequestHeaders == null) mRequestHeaders = new HashMap<>();
        // A repeated name replaces the earlier value.
        mRequestHeaders.put(name, value);
        return this;
    }

    public RequestOption addRequestHeaders(Map<String, String> headers) {
        if (mRequestHeaders == null) mRequestHeaders = new HashMap<>();
        // A null headers map makes putAll throw NullPointerException.
        mRequestHeaders.putAll(headers);
        return this;
    }
}

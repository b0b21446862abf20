/*
 * Builds the HTTP request that asks an update gateway for upgrade information. A Builder collects
 * URLs, strategy id, cid, origin flag, extra query parameters and headers, and build() requires a
 * strategy id before handing the builder to CommonChecker. The checker wraps that same builder in
 * an InternalRequestConfig, which reads its fields on every call and fills empty ones with
 * defaults. getRequest() merges device and app facts with the caller's parameters into a sorted
 * query string, then attaches the Origin-Flag header and any custom headers.
 */
package com.quamedex.bases.upgrade.impl.universal;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quamedex.bases.net.request.Request;
import com.quamedex.bases.net.request.RequestOption;
import com.quamedex.bases.upgrade.RequestConfig;
import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.utils.AppUtils;
import com.quamedex.bases.utils.DeviceUtils;
import java.util.Objects;
import com.quamedex.bases.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CommonChecker extends BaseChecker {
    private Builder mBuilder;
    private RequestConfig mRequestConfig;
    /**
     * Fallback endpoints, used whenever the builder's URL or report URL is null or empty.
     */
    public static final String RELEASE_URL = "https://update-gateway.example/dsps/upgradeauto/upinfo";
    public static final String RELEASE_REPORT_URL = "https://update-gateway.example/dsps/upgradeauto/upresult";

    public CommonChecker(Builder builder) {
        mBuilder = builder;
        // The config keeps a reference to the builder rather than copying values, so defaults are
        // resolved at each call.
        mRequestConfig = new InternalRequestConfig(builder);
    }

    @Override
    public String getStrategyId() {
        return mRequestConfig.strategyId();
    }

    @Override
    public String cid() {
        return mRequestConfig.cid();
    }

    @Override
    public RequestConfig getRequestConfig() {
        return mRequestConfig;
    }

    @Override
    public Request.Builder getRequest() {
        Objects.requireNonNull(mBuilder, "builder == null.");
        StringBuilder requestUrl = new StringBuilder(mRequestConfig.requestUrl());
        requestUrl.append("?");
        // The map is a TreeMap, so parameters come out in alphabetical key order.
        Map<String, String> map = getParamsMap(UpgradeManager.get().getHostContext(), mBuilder);
        int size = map.size();
        // The countdown on size leaves out the separator after the last pair: with three entries
        // a, b, c the query becomes "a=1&b=2&c=3". An empty map leaves the URL ending in a bare
        // "?".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            requestUrl.append(Uri.encode(entry.getKey()));
            requestUrl.append("=");
            requestUrl.append(Uri.encode(entry.getValue()));
            if (size != 1) {
                requestUrl.append("&");
            }
            size -= 1;
        }
        RequestOption requestOption = new RequestOption();
        // Added before the custom headers; it falls back to "car" when no origin flag was set.
        requestOption.addRequestHeader("Origin-Flag", mRequestConfig.originFlagForRequestHeader());
        if (mBuilder.mRequestHeader != null) {
            requestOption.addRequestHeaders(mBuilder.mRequestHeader);
        }
        return (Request.Builder) new Request.Builder()
                .requestConfig(requestOption)
                .url(requestUrl.toString());
    }


    private Map<String, String> getParamsMap(Context context, Builder builder) {
        // Sorted by key, which gives a stable query order regardless of insertion order.
        Map<String, String> map = new TreeMap<>();
        map.put("androidVersion", Build.VERSION.RELEASE);
        map.put("cid", cid());
        // The app's version code, sent as a decimal string.
        map.put("flag", String.valueOf(AppUtils.getVerCode(context)));
        map.put("language", AppUtils.getLanguage());
        map.put("plat", Build.MODEL);
        map.put("strategyId", builder.mStrategyId);
        String twVersion = SystemUtils.getString(context, "ro.tw.version");
        // A missing or empty system property is replaced by a fixed placeholder text, so
        // systemVersion is always present.
        if (TextUtils.isEmpty(twVersion)) {
            twVersion = "未知";
        }
        map.put("systemVersion", twVersion);
        // Caller parameters go in last, so a key such as "language" added through addParam
        // replaces the computed value.
        if (mBuilder.mParams != null) {
            map.putAll(mBuilder.mParams);
        }
        return map;
    }

    private static class InternalRequestConfig implements RequestConfig {

        private Builder mRequestBuilder;

        public InternalRequestConfig(Builder builder) {
            mRequestBuilder = builder;
        }

        @Override
        public String requestUrl() {
            return TextUtils.isEmpty(mRequestBuilder.mUrl) ? RELEASE_URL : mRequestBuilder.mUrl;
        }

        @Override
        public String reportUrl() {
            return TextUtils.isEmpty(mRequestBuilder.mReportUrl) ? RELEASE_REPORT_URL : mRequestBuilder.mReportUrl;
        }

        @Override
        public String strategyId() {
            return mRequestBuilder.mStrategyId;
        }

        @Override
        public String cid() {
            String cid = mRequestBuilder.mCid;
            // Without an explicit cid the device id is sent instead.
            return TextUtils.isEmpty(cid) ? DeviceUtils.getDeviceId() : cid;
        }

        @Override
        public String originFlagForRequestHeader() {
            String flag = mRequestBuilder.mOriginFlag;
            return TextUtils.isEmpty(flag) ? "car" : flag;
        }

    }

    public static class Builder {

        private String mUrl;
        private String mReportUrl;
        private String mCid = null;
        private String mStrategyId = null;
        private String mOriginFlag = null;
        private Map<String, String> mParams;
        private Map<String, String> mRequestHeader;
        /**
         * Set by build(); after that, url, strategyId, cid and originFlag throw
         * IllegalStateException.
         */
        private boolean mBuild;

        public Builder url(String url) {
            checkBuilded();
            mUrl = url;
            return this;
        }

        public Builder reportUrl(String url) {
            mReportUrl = url;
            return this;
        }

        public Builder strategyId(String strategyId) {
            checkBuilded();
            mStrategyId = strategyId;
            return this;
        }

        public Builder cid(String cid) {
            checkBuilded();
            mCid = cid;
            return this;
        }

        public Builder originFlag(String originFlag) {
            checkBuilded();
            mOriginFlag = originFlag;
            return this;
        }

        /**
         * The map is created on first use; adding the same key again keeps only the latest value.
         */
        public Builder addParam(String key, String value) {
            if (mParams == null) {
                mParams = new HashMap<>();
            }
            mParams.put(key, value);
            return this;
        }

        public Builder addRequestHeader(String key, String value) {
            if (mRequestHeader == null)
                mRequestHeader = new HashMap<>();
            mRequestHeader.put(key, value);
            return this;
        }

        /**
         * mBuild is set before validation, so even a build that fails on a missing strategy id
         * locks the checked setters.
         */
        public CommonChecker build() {
            mBuild = true;
            checkNotEmpty(mStrategyId, "strategyId");
            return new CommonChecker(this);
        }

        /**
         * Rejects both null and empty strings.
         */
        private void checkNotEmpty(String value, String name) {
            if (TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException(name + " must not be null.");
            }
        }

        private void checkBuilded() {
            if (mBuild) {
                throw new IllegalStateException("already build.");
            }
        }

    }
}

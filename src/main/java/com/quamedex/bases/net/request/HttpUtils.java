/*
 * Process-wide singleton front end that forwards requests to an IRequestManager chosen by init.
 * Before forwarding, request either gives a request the global RequestOption or merges the global
 * headers into the request's own option. It then binds the request to the real manager so that
 * Request.cancel reaches it. init must run first, because request and cancel throw
 * IllegalStateException otherwise.
 */
package com.quamedex.bases.net.request;

import com.tencent.mars.xlog.DFLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils implements IRequestManager {
    private RequestOption mGlobalRequestOption;
    private IRequestManager mIRequestManager;

    private HttpUtils() {
    }

    /**
     * The JVM initializes this holder class, and so the single instance, once on the first get().
     */
    private static class InstanceHolder {
        private static HttpUtils INSTANCE = new HttpUtils();
    }

    public static HttpUtils get() {
        return InstanceHolder.INSTANCE;
    }

    public void init(IRequestManager iRequestManager) {
        init(RequestOption.getDefault(), iRequestManager, false);
    }

    public void init(RequestOption globalOption, IRequestManager iRequestManager, boolean cancelLast) {
        if (iRequestManager == null)
            throw new IllegalArgumentException("requestManager can not be null!");
        // A null global option falls back to the default option.
        mGlobalRequestOption = (globalOption == null) ? RequestOption.getDefault() : globalOption;
        // With cancelLast, every request of the previous manager is canceled through a filter that
        // matches all items.
        if (cancelLast && mIRequestManager != null) {
            mIRequestManager.cancel(new Request.Filter() {
                @Override
                public boolean apply(Request item) {
                    return true;
                }
            });
        }
        mIRequestManager = iRequestManager;
        mIRequestManager.onConfig(globalOption);
    }

    @Override
    public void onConfig(RequestOption requestOption) {
        DFLog.ignoreD("Proxy is do nothing in here.");
    }

    @Override
    public void request(Request request) {
        checkInit();
        // 添加默认值
        RequestOption globalRequestOption = getGlobalRequestOption();
        if (request.mRequestOption == null) {
            // Without its own option, the request shares the global RequestOption object itself.
            request.mRequestOption = getGlobalRequestOption();
        } else {
            Map<String, String> headers = globalRequestOption.requestHeaders();
            // Global headers are added only for keys the request lacks, so request values win:
            // global {A=1, B=2} plus request {B=9} gives {A=1, B=9}. The request's header map is
            // changed in place, and a null map is replaced by a copy of the global headers.
            if (headers.size() > 0) {
                Map<String, String> requestHeaders = request.mRequestOption.mRequestHeaders;
                if (requestHeaders != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        if (!requestHeaders.containsKey(entry.getKey())) {
                            requestHeaders.put(entry.getKey(), entry.getValue());
                        }
                    }
                } else {
                    request.mRequestOption.mRequestHeaders = new HashMap<>(headers);
                }
            }
        }
        // Binds the real manager rather than this front end, so Request.cancel goes straight to
        // it.
        request.requestManager(mIRequestManager);
        // Logging happens only in debug builds; body() is called again in logRequestParams, so the
        // provider serializes the body one extra time.
        if (DFLog.DEBUG) logRequestParams(request);
        mIRequestManager.request(request);
    }

    private void logRequestParams(Request request) {
        IRequestBodyProvider bodyProvider = request.bodyProvider();
        StringBuilder builder = new StringBuilder();
        byte[] body = request.body();
        String bodyString = null;
        String prefix = "";
        if (body != null) {
            try {
                if (bodyProvider instanceof JsonBody) {
                    prefix = "json request";
                    // JSON bodies are decoded with the JsonBody charset and pretty-printed with an
                    // indent of 2; other bodies are decoded as UTF-8, and a parse or charset error
                    // replaces the text with an error message.
                    bodyString = new JSONObject(new String(body, ((JsonBody) bodyProvider).getCharset())).toString(2);
                } else {
                    bodyString = new String(body, "UTF-8");
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
                bodyString = "get params error:" + e.getMessage();
            }
        }
        builder.append("\n")
                .append(prefix).append(":\n")
                .append("\t").append(request.requestMethod())
                .append("\turl:")
                .append(request.url()).append("\n")
                .append("\ttag:").append(request.tag()).append("\n")
                .append("\theaders:").append("\n");
        Map<String, String> headers = request.requestOption().requestHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.append("\t\t").append(entry.getKey())
                    .append("=").append(entry.getValue())
                    .append("\n");
        }
        builder.append("\tparams:\n")
                .append(bodyString != null ? bodyString : "Empty/Null params");
        DFLog.d(builder.toString());
    }

    private RequestOption getGlobalRequestOption() {
        if (mGlobalRequestOption == null) {
            mGlobalRequestOption = RequestOption.getDefault();
        }
        return mGlobalRequestOption;
    }

    @Override
    public void cancel(Request.Filter filter) {
        checkInit();
        mIRequestManager.cancel(filter);
    }

    private void checkInit() {
        if (mIRequestManager == null) {
            throw new IllegalStateException("mIRequestManager must not be null! Call init()...");
        }
    }
}

/*
 * Prepares each Request and hands it to a delegate RequestExecutor held in the executor field.
 * execute first gives the request its options, then points request.manager at the delegate, then
 * optionally logs a readable summary, and then delegates. When merging headers, the shared
 * option's headers are added to the request's own, but a header the request already sets is never
 * overwritten. cancel forwards the filter unchanged. executor must be assigned before either call,
 * or both throw IllegalStateException. The shared option is created lazily, with the default
 * headers, on the first execute.
 */
package app.http;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class HttpRequestManager implements RequestExecutor {

    public RequestOption option;
    public RequestExecutor executor;//负责真正的网络请求

    public HttpRequestManager(DefaultRequestFilter filter) {
    }

    /**
     * Shared instance built with a null filter; its executor and option start unset and must be
     * assigned by the caller.
     */
    public static class SingletonHolder {
        public static HttpRequestManager instance = new HttpRequestManager(null);
    }

    @Override
    public void execute(Request request) {
        if (executor == null) {
            throw new IllegalStateException("mIRequestManager must not be null! Call init()...");
        }
        if (option == null) {
            option = RequestOption.createDefault();
        }
        // A request without its own option gets the shared option object itself, not a copy, so
        // later changes through either reference are seen by both.
        if (request.option == null) {
            request.option = option;
        } else {
            //合并
            Map<String, String> globalHeaders = option.getHeaders();
            // Example: shared {Charset=UTF-8} merged into request headers {Charset=GBK, Token=x}
            // leaves the request's Charset=GBK and only fills in missing keys.
            if (globalHeaders.size() > 0) {
                Map<String, String> requestHeaders = request.option.headers;
                if (requestHeaders != null) {
                    for (Map.Entry<String, String> entry : globalHeaders.entrySet()) {
                        if (!requestHeaders.containsKey(entry.getKey())) {
                            requestHeaders.put(entry.getKey(), entry.getValue());
                        }
                    }
                } else {
                    // getHeaders returns a read-only view, so a fresh HashMap copy is needed for
                    // the request to add headers of its own later.
                    request.option.headers = new HashMap<>(globalHeaders);
                }
            }
        }
        // Set before logging and delegation so the request can reach the delegate that actually
        // runs it.
        request.manager = executor;
        if(LogUtils.enabled) {
            JsonBody body = request.body;
            String msgType = "";
            String params = "get params error:" ;
            byte[] bytes = request.getBodyBytes();
            if (bytes != null) {
                try {
                    if (body instanceof JsonBody) {
                        msgType = "json request";
                        // The body is rendered with its own charset, re-parsed and pretty-printed
                        // with a two-space indent. A parse or encoding failure appends the
                        // exception message to the placeholder text.
                        params = new JSONObject(new String(bytes, body.charset)).toString(2);
                    } else {
                        params = new String(bytes, "UTF-8");
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    params += e.getMessage();
                }
            } else {
                params = "Empty/Null params";
            }

            StringBuilder sb = new StringBuilder();
            sb.append("\n").append(msgType).append(":\n");
            sb.append("\t").append(request.method).append("\turl:").append(request.url).append("\n");
            sb.append("\ttag:").append(request.tag).append("\n");
            sb.append("\theaders:\n");
            // request.option is never null at this point, because the merge step above always
            // assigns or keeps one.
            for (Map.Entry<String, String> entry : request.option.getHeaders().entrySet()) {
                sb.append("\t\t").append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
            }
            sb.append("\tparams:\n").append(params);
            LogUtils.debug("HttpUtils", sb.toString());
        }
        // Delegation happens whether or not logging is enabled.
        executor.execute(request);
    }

    @Override
    public void cancel(Request.Filter filter) {
        if (executor == null) {
            throw new IllegalStateException("mIRequestManager must not be null! Call init()...");
        }
        executor.cancel(filter);
    }

}

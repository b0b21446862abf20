/*
 * Per-request settings: connect and read timeouts in milliseconds, both defaulting to 8000, plus a
 * header map created on first use. createDefault builds an option whose only header is
 * Charset=UTF-8. addHeader replaces any earlier value for the same name.
 */
package app.http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求选项，包括连接超时、读取超时、请求头
 */
public class RequestOption {

    public int connectTimeout = 8000;//8s
    public int readTimeout = 8000;
    public Map<String, String> headers;

    public RequestOption() {
    }

    /**
     * 创建默认选项，主要是默认的请求头
     *
     * @return 返回一个封装的选项
     */
    public static RequestOption createDefault() {
        RequestOption option = new RequestOption();
        Map<String, String> headers = new HashMap<>();
        headers.put("Charset", "UTF-8");
        if (option.headers == null) {
            option.headers = new HashMap<>();
        }
        option.headers.putAll(headers);
        return option;
    }

    public void addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        // Returns a read-only live view, so headers added later through addHeader show through it.
        // With no map yet, it returns an empty map.
        return headers == null ? Collections.emptyMap() : Collections.unmodifiableMap(headers);
    }
}

package app.http;

import java.util.Map;

/**
 * 返回结果的解析接口，用于解析返回的响应结果
 */
public interface ResponseParser<T> {

    /**
     * 具体对返回结果进行解析
     *
     * @param request        请求对象
     * @param result         请求结果
     * @param headers        返回的响应头
     * @param parserTypeArgs 用于解析结果
     * @return 返回一个解析后的结果，结果的具体类型应与 {@link Callback#onSuccess(Object)} 中的一致
     */
    T parseResponse(Request request, byte[] result, Map<String, String> headers, Class<?> parserTypeArgs);

}

/*
 * Turns a raw reply body and its headers into a result for a request.
 */
package app.network;

import java.util.Map;

public interface ResponseParser<T> {
    T parse(Request request, byte[] body, Map<String, String> headers, Class<?> type);
}
